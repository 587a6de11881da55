/*
 * Base for classes that log through Logger2 under a per-class tag. Each short method passes a
 * fixed numeric level together with a per-instance debug flag: d 0, e 1, w 2, i 3, v 4.
 */
package com.belsatro.sdk.service.log;

import android.text.TextUtils;
import logging.Logger2;

public class BelsatroLogService {
    protected String TAG;
    private final int MAX_TAG_LENGTH = 20;
    private boolean debug = true;

    /**
     * Anonymous classes have an empty simple name, so the superclass name is used instead. A tag
     * longer than 20 characters keeps its first 20 plus "...", so a 25-character name becomes 23
     * characters.
     */
    public BelsatroLogService() {
        TAG = getClass().getSimpleName();
        if (TextUtils.isEmpty(TAG)) {
            Class<?> superclass = getClass().getSuperclass();
            if (superclass != null) {
                TAG = superclass.getSimpleName();
            }
        }
        if (TAG != null && TAG.length() > MAX_TAG_LENGTH) {
            TAG = TAG.substring(0, MAX_TAG_LENGTH) + "...";
        }
    }

    /**
     * Applies the same truncation as the default constructor; a null tag stays null.
     */
    public BelsatroLogService(String tag) {
        TAG = tag;
        if (TAG != null && TAG.length() > MAX_TAG_LENGTH) {
            TAG = TAG.substring(0, MAX_TAG_LENGTH) + "...";
        }
    }

    protected void d(String message, Object... args) {
        Logger2.log((Throwable) null, TAG, message, 0, debug, args);
    }

    protected void e(String message, Object... args) {
        Logger2.log((Throwable) null, TAG, message, 1, debug, args);
    }

    public boolean getDebug() {
        return debug;
    }

    protected void i(String message, Object... args) {
        Logger2.log((Throwable) null, TAG, message, 3, debug, args);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Sets the tag exactly as given, without the 20-character truncation the constructors apply.
     */
    public void setTag(String key) {
        this.TAG = key;
    }

    protected void v(String message, Object... args) {
        Logger2.log((Throwable) null, TAG, message, 4, debug, args);
    }

    protected void w(String message, Object... args) {
        Logger2.log((Throwable) null, TAG, message, 2, debug, args);
    }

    protected void d(Throwable e, String message, Object... args) {
        Logger2.log(e, TAG, message, 0, debug, args);
    }

    protected void e(Throwable e, String message, Object... args) {
        Logger2.log(e, TAG, message, 1, debug, args);
    }

    protected void i(Throwable e, String message, Object... args) {
        Logger2.log(e, TAG, message, 3, debug, args);
    }

    protected void v(Throwable e, String message, Object... args) {
        Logger2.log(e, TAG, message, 4, debug, args);
    }

    protected void w(Throwable e, String message, Object... args) {
        Logger2.log(e, TAG, message, 2, debug, args);
    }
}
