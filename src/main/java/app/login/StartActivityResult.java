package app.login;

import android.content.Intent;

/** A sign-in step that needs an activity started for a result with this request code. */
public final class StartActivityResult extends Exception {
    public final Intent intent;
    public final int requestCode;

    /**
     * Thrown rather than returned, so the caller must start intent and route its result by
     * requestCode.
     */
    public StartActivityResult(Intent intent, int requestCode) {
        super("Start activity for result " + requestCode);
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
