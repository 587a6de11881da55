package app.authtasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import app.profile.AuthTaskCallback;

/**
 * Kind 2 passes a token result to the callback, kind 3 a failure; having no signed-in user is not
 * an error and gives a null token.
 */
public final class AuthListener implements OnSuccessListener, OnFailureListener {
    public final AuthTaskCallback callback;
    public final int kind;

    public AuthListener(AuthTaskCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * kind is not checked here, so which method runs depends only on the task's outcome.
     */
    @Override
    public void onSuccess(Object result) {
        callback.onResult(((GetTokenResult) result).getToken());
    }

    @Override
    public void onFailure(Exception e) {
        // Every other failure reaches onError unchanged.
        if (e instanceof FirebaseNoSignedInUserException) {
            callback.onResult(null);
            return;
        }
        callback.onError(e);
    }
}
