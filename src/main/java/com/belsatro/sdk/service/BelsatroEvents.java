/*
 * Defines the integer event ids and an Event annotation that lets lint check that an int takes one
 * of them.
 */
package com.belsatro.sdk.service;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event ids passed in Message.what through BelsatroEventService. The values are sparse, and every
 * id must stay unique.
 */
public final class BelsatroEvents {
    /**
     * Holds only constants, so it is never instantiated.
     */
    private BelsatroEvents() {
    }

    /**
     * Compile-time constants are inlined into the code that uses them, so changing a value needs
     * those callers rebuilt.
     */
    public static final int REGISTER_SUCCESS = 0;
    public static final int REGISTER_FAILED = 1;
    public static final int PROFILE_UPDATED = 2;
    public static final int PROFILE_UPDATE_FAILED = 3;
    public static final int IMAGES_UPDATED = 4;
    public static final int IMAGE_UPLOAD_SUCCESS = 5;
    public static final int LOG_OUT = 10;
    public static final int ASK_PARTICIPANT_DELETE = 13;
    public static final int UPLOAD_PROFILE_IMAGE_START = 24;
    public static final int CONTEST_UPDATED = 45;
    public static final int APP_UPDATE = 49;
    public static final int BUY_SUBSCRIPTION_SUCCESS = 50;
    public static final int PURCHASE_ACKNOWLEDGED = 51;

    /**
     * A new constant must also be added to this list, or lint flags its use where Event is
     * required; SOURCE retention means the check exists only at build time.
     */
    @IntDef(flag = true, value = {REGISTER_SUCCESS,
            REGISTER_FAILED,
            PROFILE_UPDATED,
            PROFILE_UPDATE_FAILED,
            IMAGES_UPDATED,
            IMAGE_UPLOAD_SUCCESS,
            LOG_OUT,
            ASK_PARTICIPANT_DELETE,
            UPLOAD_PROFILE_IMAGE_START,
            CONTEST_UPDATED,
            APP_UPDATE,
            BUY_SUBSCRIPTION_SUCCESS,
            PURCHASE_ACKNOWLEDGED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
    }

}
