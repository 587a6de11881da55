/*
 * Runs one deferred callback action chosen by mode: report false, start an internet check, or pass
 * the callback to one of four share-outcome notifications in ShareUtilEngine.
 */
package app.vote;

import app.ui.util.ResultCallback;

import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.ShareUtilEngine;

public final class UtilCallbackRunnable implements Runnable
{
    public final int mode;
    public final ResultCallback callback;

    public UtilCallbackRunnable(ResultCallback callback, int mode)
    {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        ResultCallback callback = this.callback;
        switch (this.mode)
        {
            case 0:
                // Only this branch checks for a null callback; the others hand the callback on as
                // is.
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                }
                return;

            case 1:
                ApiUtilEngine.checkInternetConnection(callback);
                return;

            case 2:
                ShareUtilEngine.notifyShareFinished(callback);
                return;

            case 3:
                ShareUtilEngine.notifyShareFailed(callback);
                return;

            case 4:
                ShareUtilEngine.notifyShareCancelled(callback);
                return;

            // Any mode other than 0 to 4 is treated as a skipped share.
            default:
                ShareUtilEngine.notifyShareSkipped(callback);
        }
    }
}
