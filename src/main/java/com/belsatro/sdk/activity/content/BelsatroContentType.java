/*
 * Holds the string content types that links resolve to, plus two source-only annotations that mark
 * parameters and fields expected to hold one of them. BelsatroContentFragmentAdapter switches on
 * these exact strings to choose fragments and activity settings.
 */
package com.belsatro.sdk.activity.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BelsatroContentType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}


    /**
     * Kept only in source, with no value list attached, so it marks intent without restricting
     * which strings are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    /**
     * Matching uses these exact string values, not the constant names, so a link type must equal
     * the value character for character.
     */
    public static final String SCREEN = "screen";
    public static final String URL = "url";
    public static final String STUDIO = "studio";
    public static final String SURVEY = "survey";
    public static final String TRUSTED_WEB_ACTIVITY = "twa";
    public static final String CUSTOM_CHROME_TAB = "cct";
    public static final String BROWSER = "browser";
    public static final String ARTICLE = "article";
    public static final String UPDATE = "update";
    public static final String SELECT_LOCATION = "select_location";
    public static final String SHOP = "shop";

    public static final String IMAGE = "image";
    public static final String PARTICIPANT = "participant";
    public static final String VIDEO = "video";
    public static final String FEED = "feed";
    public static final String SUP = "sup";
    public static final String WEB = "web";

    public static final String CONTEST = "contest";
    public static final String CONTEST_LOADER = "contest_loader";

    public static final String UPLOAD_IMAGE = "updload_image";
    public static final String SELECT_IMAGE = "select_image";

    /**
     * The value, not the constant's name, is what a link's type must carry to open purchase
     * history.
     */
    public static final String PURCHASE_HISTORY = "pending_purchase";
    public static final String SHARE = "share";
    public static final String EDIT_CONTEST_PARTICIPANT = "edit_contest_participant";
}
