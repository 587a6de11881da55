package app.signin;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

/**
 * Ends a provider sign-in of handler: the signed-in user goes on to the app sign-in, a failure is
 * reported.
 */
public final class SignInResultListener implements OnSuccessListener<AuthResult>, OnFailureListener {
    public final SignInHandler handler;

    /**
     * One listener serves both outcomes of the same sign-in task.
     */
    public SignInResultListener(SignInHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(AuthResult result) {
        // The user of this auth result is handed on the same way as after the sign-in screen.
        handler.handleUser(result.getUser());
    }

    @Override
    public void onFailure(Exception e) {
        handler.reportException(e);
    }
}
