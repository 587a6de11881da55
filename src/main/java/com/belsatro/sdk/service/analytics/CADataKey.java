/*
 * Holds string constants used as keys for the data Bundle filled by CABuilder.addData. They are
 * grouped by kind: screen context, identifiers and errors, embed and link details, package, and
 * contest-related keys. Only constants are held, and the private constructor blocks instances.
 */
package com.belsatro.sdk.service.analytics;

@SuppressWarnings("unused")
public final class CADataKey {

    private CADataKey() {
        // Do nothing
    }

    public static final String SCREEN = "screen";
    public static final String MEDIA_TYPE = "media_type";
    public static final String TITLE = "title";

    public static final String ID = "id";
    public static final String URL = "url";
    public static final String KEY = "key";
    /**
     * Same string as CAAction.ERROR and CAEvent.ERROR, but here it names a data key.
     */
    public static final String ERROR = "error";
    public static final String CODE = "code";
    public static final String REASON = "reason";

    public static final String FIELDS = "fields";
    public static final String EMBED_CODE = "embed_code";
    public static final String TARGET_URL = "target_url";
    public static final String FRAMEWORK = "framework";

    public static final String PACKAGE = "package";

    public static final String PARTICIPANT = "participant";
    public static final String CONTEST = "contest";
    public static final String SHOP = "shop";

}
