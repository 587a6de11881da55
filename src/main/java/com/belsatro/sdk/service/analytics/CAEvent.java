/*
 * Holds string constants for event names. Each one becomes the eventName that CABuilder stores and
 * that appears in the analytic's tag and toString output. The class has only constants and a
 * private constructor.
 */
package com.belsatro.sdk.service.analytics;

@SuppressWarnings("unused")
public final class CAEvent {

    private CAEvent() {
        // Do nothing
    }

    /**
     * Event names passed to BelsatroAnalytic.event to start a builder.
     */
    public static final String ARTICLE = "article";
    public static final String APP = "app";
    public static final String AD = "ad";

    public static final String BROWSER = "browser";

    /**
     * CONTEST, PARTICIPANT and SHOP share their strings with CADataKey constants, but here they
     * name events, not data keys.
     */
    public static final String CONTEST = "contest";

    public static final String ERROR = "error";

    public static final String FEED = "feed";

    public static final String IMAGE = "image";

    public static final String LOGIN = "login";

    public static final String NAVIGATION = "navigation";

    public static final String PARTICIPANT = "participant";
    public static final String PROFILE = "profile";
    public static final String PURCHASE = "purchase";

    public static final String REGISTER = "register";
    public static final String REFERRAL = "referral";

    public static final String SCREEN_VIEW = "screen_view";
    public static final String SHOP = "shop";
    public static final String SURVEY = "survey";
    public static final String SOME_LOGIN = "some_login";

    public static final String TOPIC = "topic";

    public static final String VIDEO = "video";

    public static final String WEB = "web";

    public static final String INTERNAL_URL = "internal_url";

}
