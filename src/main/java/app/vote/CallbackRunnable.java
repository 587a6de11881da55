/*
 * Defers delivery of one boolean result to a ResultCallback so it can be posted and run later. The
 * mode picks between calling the callback directly and routing the result through
 * ApiUtilEngine.notifyInternetResult.
 */
package app.vote;

import app.ui.util.ResultCallback;

import com.belsatro.sdk.util.engine.ApiUtilEngine;

public final class CallbackRunnable implements Runnable
{
    public final int mode;
    public final ResultCallback callback;
    public final boolean value;

    public CallbackRunnable(ResultCallback callback, boolean value, int mode)
    {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run()
    {
        boolean value = this.value;
        ResultCallback callback = this.callback;
        // Only mode 0 calls the callback itself; every other mode takes the default branch.
        switch (this.mode) {
            case 0:
                callback.onResult(value);
                return;
            default:
                ApiUtilEngine.notifyInternetResult(callback, value);
                return;
        }
    }
}
