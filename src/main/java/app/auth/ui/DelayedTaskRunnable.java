/*
 * Runs one delayed job chosen by actionType, casting target to the type that job needs and passing
 * argument as its number. Codes 1 and 2 pass the argument to a Realm init retry and a backoff
 * retry. Code 3 sweeps the image cache directory, and code 0 retries starting a fragment's content
 * phase. Other codes do nothing, and a target of the wrong type for its code fails with
 * ClassCastException.
 */
package app.auth.ui;

import android.content.Context;

import com.belsatro.sdk.db.realm.BelsatroRealm;

import callback.RetryCallback;
import image.ImageLoader;
import logging.Logger2;
import app.core.StateHolder;

import java.io.File;

public final class DelayedTaskRunnable implements Runnable {

    public final int actionType;
    public final Object target;
    public final long argument;

    public DelayedTaskRunnable(Object target, int actionType, long argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = actionType;
        Object target = this.target;
        long argument = this.argument;
        switch (type) {
            case 1:
                BelsatroRealm.retryInit((Context) target, argument);
                break;
            case 2:
                // The backoff value doubles on each pass, so 500 becomes 1000.
                StateHolder.retryWithBackOff((RetryCallback) target, argument * 2);
                break;
            case 3: {
                ImageLoader imageLoader = (ImageLoader) target;
                File cacheDir = imageLoader.cacheDir;
                if (cacheDir != null && cacheDir.canRead() && imageLoader.cacheDir.isDirectory()) {
                    File[] files = imageLoader.cacheDir.listFiles();
                    if (files != null) {
                        try {
                            // One failing file ends the loop, leaving the remaining files
                            // untouched, and the error is logged.
                            for (File file : files) {
                                imageLoader.deleteFile(file, argument);
                            }
                        } catch (Exception e) {
                            imageLoader.logError(e, "Problem deleting children");
                        }
                    }
                }
                break;
            }
            default: {
                // Unknown action codes fall here. The Play services request resend this case did
                // has no counterpart here, and no caller uses another code.
                break;
            }
            case 0: {
                ContentFragment fragment = (ContentFragment) target;
                fragment.logDebug("startContentPhaseWithDelay(%d) no activity available", argument);
                // Retry with a doubled delay until it reaches 300 ms
                if (argument < 300) {
                    fragment.startContentPhaseWithDelay(argument * 2);
                } else {
                    Object[] logArgs = {argument};
                    Logger2.log(fragment.logTag, "startContentPhaseWithDelay(%d) no activity, no more retry", 1, false, logArgs);
                }
                break;
            }
        }
    }
}
