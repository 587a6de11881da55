package app.auth3;

import account.ScreenKeyTask;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Puts a fetched ID token into the screen's token field; both action values do the same thing.
 */
public final class TokenSuccessListener implements OnSuccessListener<ScreenKeyTask> {

    public final AuthScreen screen;
    public final int action;

    public TokenSuccessListener(AuthScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onSuccess(ScreenKeyTask result) {
        // Action 0 comes from the sign-in result and 1 from the login button; the separate cases
        // leave room to tell them apart.
        switch (action) {
            case 0: {
                screen.logVerbose("user ID token received");
                screen.tokenField.setText(result.token);
                break;
            }
            default: {
                screen.logVerbose("user ID token received");
                screen.tokenField.setText(result.token);
                break;
            }
        }
    }
}
