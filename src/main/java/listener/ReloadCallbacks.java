package listener;

import data.loader.DataCallback;
import data.loader.ErrorCallback;
import logging.Logger2;

/** Outcome of the forced profile reload (DataReloader): kind 0 gets the profile, kind 1 the error; both only log. */
public final class ReloadCallbacks implements DataCallback, ErrorCallback {
    private static final String TAG = "MyProfileFConnection";

    public final int kind;

    public ReloadCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onData(Object data) {
        // Logs only whether data arrived, not the profile itself.
        Logger2.d(TAG, "Forced myProfile load done: %s", data != null);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The code and message go into the debug log, written only when debug logging is switched
        // on.
        Logger2.d(TAG, "Forced myProfile load failed[%s]: %s", errorCode, errorMessage);
    }
}
