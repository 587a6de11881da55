package app.share;

import android.content.Context;
import android.content.Intent;

import app.ui.util.ResultCallback;

/** Kind 4: starts the share intent built for a screen, when one was built. */
public final class ShareCallback implements ResultCallback<Intent> {
    public final Context activity;
    public final int kind;

    public ShareCallback(Context activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Intent intent) {
        if (intent != null) {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
