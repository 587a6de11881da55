package callbacks;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;

import account.RegisterPushTokenRequest;
import app.login.ui.AuthProvider;
import app.net.SuccessListener;

/**
 * Success steps of an AuthProvider's sign-in, picked by kind: 16 (first = the photo Uri) sends the
 * user's Firebase ID token to the backend; 17 (first = the registration request, second = the
 * photo Uri) stores a new user's photo and reports the sign-in done.
 */
public final class TaskCallback implements OnSuccessListener<Object>, SuccessListener {
    public final AuthProvider provider;
    public final Object first;
    public final Object second;
    public final int kind;

    public TaskCallback(AuthProvider provider, Object first, Object second, int kind) {
        this.provider = provider;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        provider.updateProfile(((GetTokenResult) result).getToken(), (Uri) first);
    }

    @Override
    public void onSuccess() {
        boolean isNewUser = ((RegisterPushTokenRequest) first).registered;
        Uri photo = (Uri) second;
        // Only a new user's photo is uploaded, so later sign-ins keep the profile image.
        if (isNewUser && photo != null) {
            provider.setProfileImage(photo);
        }
        provider.notifyDone(provider, isNewUser);
    }
}
