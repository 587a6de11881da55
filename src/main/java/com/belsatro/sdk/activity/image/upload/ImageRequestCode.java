package com.belsatro.sdk.activity.image.upload;

/**
 * Request IDs passed through the upload screen and back to BelsatroSettings callbacks. The values
 * must stay unique, because callers tell results apart only by this number.
 */
public class ImageRequestCode {

    public static final int REGISTER_DONE_EDIT_IMAGE = 6005;

    public static final int CONTEST_PARTICIPATE_REQUEST = 5001;
    public static final int CONTEST_OVERLAY_REQUEST = 5002;
    public static final int SELECT_PROFILE_IMAGE_REQUEST = 6001;
    public static final int EDIT_PROFILE_IMAGE_REQUEST = 6002;
    public static final int PROFILE_IMAGE_REQUEST = 6003;
    public static final int PROFILE_COVER_REQUEST = 6004;
    public static final int IMAGE_ADAPTER_REQUEST = 8001;

    public static final int EDIT_BRAND_IMAGE_REQUEST = 7003;
    public static final int EDIT_BRAND_COVER_REQUEST = 7004;
    public static final int SUP_SELECT_IMAGE_REQUEST = 7005;

    public static final int CONTEST_IMAGE_REQUEST = 9001;
    public static final int CONTEST_COVER_REQUEST = 9002;

    /**
     * This is the default when no request ID was supplied.
     */
    public static final int UNKNOWN_IMAGE_REQUEST = 404;
    public static final int SURVEY_IMAGES_FIELD = 4001;

    public static final int CAMERA_REQUEST_CODE = 101;
}
