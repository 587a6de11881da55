/*
 * Handles a finished task in one of three ways chosen by kind, which also fixes how target, data
 * and extra are cast: 0 reports a data save, 1 turns a returned id into a signed-in user, and any
 * other value finishes an identity-provider sign-in. Callers must pass objects of the types the
 * chosen kind casts to, or onComplete throws ClassCastException.
 */
package firebase;

import android.app.Application;

import authreset.ErrorReporter;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.viewmodel.AuthViewModelBase;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import app.ui.util.ResultCallback;

public final class TaskCompletionListener implements OnCompleteListener {

    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;

    public TaskCompletionListener(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void onComplete(Task task) {
        switch(kind) {
            case 0: {
                FirebaseHelper helper = (FirebaseHelper) target;
                String path = (String) data;
                ResultCallback resultCb = (ResultCallback) extra;

                helper.logDebug("saveData path[%s] isSuccessful[%s] isComplete[%s]",
                        path, task.isSuccessful(), task.isComplete());

                // The callback is optional; when present it receives only the success flag, while
                // the path is used only in the log.
                if (resultCb != null) {
                    resultCb.onResult(task.isSuccessful());
                }
                break;
            }

            case 1: {
                AuthViewModelBase p = (AuthViewModelBase) target;
                String domain = (String) data;
                Credential jwt = (Credential) extra;

                if (task.isSuccessful()) {
                    // The task result must be a String id; the credential supplies the name and
                    // profile picture URI, and the domain is passed as the second argument.
                    String id = (String) task.getResult();
                    User cred = new User(id, domain, null, jwt.getName(), jwt.getProfilePictureUri());
                    p.setResult(Resource.forSuccess(cred));
                } else {
                    p.setResult(Resource.forFailure(task.getException()));
                }
                break;
            }

            default: {
                SignInViewModelBase p = (SignInViewModelBase) target;
                IdpResponse cred = (IdpResponse) extra;

                Application app = p.getApplication();

                // Stored error state for the application is cleared before the outcome is checked,
                // so it happens on failure as well as success.
                ErrorReporter.clear(app);

                if (task.isSuccessful()) {
                    p.handleSuccess(cred, (AuthResult) task.getResult());
                } else {
                    p.setResult(Resource.forFailure(task.getException()));
                }
                break;
            }
        }
    }
}
