/*
 * Holds string constants for action names, mostly in alphabetical order with BACK and RETURN
 * placed after. CABuilder.setAction takes them, and BelsatroAnalytic compares them against its
 * lifecycle action set.
 */
package com.belsatro.sdk.service.analytics;

@SuppressWarnings("unused")
public final class CAAction {

    /**
     * Private, so the class serves only as a namespace for constants.
     */
    private CAAction() {
        // Do nothing
    }

    /**
     * Action names sent with an analytic; BelsatroAnalytic reads OPEN, START, CLOSE and END to
     * pick which action to log on lifecycle events.
     */
    public static final String CANCEL = "cancel";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String DISABLE = "disable";
    public static final String EDIT = "edit";
    public static final String END = "end";
    public static final String ERROR = "error";
    public static final String FAIL = "fail";
    public static final String FOLLOW = "follow";
    public static final String LOGIN = "login";
    public static final String OPEN = "open";
    public static final String POSSIBLE_MISUSE = "possible_misuse";
    public static final String REGISTER = "register";
    public static final String SAVE = "save";
    public static final String SET = "set";
    public static final String START = "start";
    public static final String SUCCESS = "success";
    public static final String SWIPE = "swipe";
    public static final String THUMBNAIL = "thumbnail";
    public static final String UNFOLLOW = "unfollow";
    public static final String UPLOAD = "upload";
    public static final String ZOOM = "zoom";

    /**
     * Placed outside the alphabetical list above; BelsatroAnalytic's lifecycle callbacks do not
     * react to it.
     */
    public static final String BACK = "back";

    public static final String RETURN = "return";

}
