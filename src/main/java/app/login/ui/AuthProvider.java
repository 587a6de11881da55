/*
 * Base class for sign-in providers. Each subclass supplies an id, a check against app data for
 * whether it is offered, and its own view, binding and activity-result handling. This class turns
 * a signed-in Firebase user, or a failure, into calls on the doneListener and errorListener
 * fields. A successful sign-in reaches handleUser, which picks a profile picture URL and requests
 * the ID token. Token failure or cancel goes through ProviderFailureListener to reportException.
 * Screens must set both listeners before results arrive; while one is null, that outcome is only
 * logged.
 */
package app.login.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import app.base.BaseActivity;
import app.upload.ImageLoadCallback;
import app.dispatch2.ShareTask;
import image.ImageLoader;
import image.ImageRequest;
import listeners.RequestCallback;
import logging.Logger2;
import account.RegisterPushTokenRequest;

import com.belsatro.sdk.service.web.request.ErrorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class AuthProvider implements Comparable<Object> {

    /**
     * Holds a single listener, so each screen that assigns it replaces the one set by an earlier
     * screen.
     */
    public DoneListener doneListener;
    public ErrorListener errorListener;
    public ActivityResultLauncher callback;

    /**
     * Sorts by priority in descending order: password (2) comes first, then phone (1), other ids
     * (0), facebook.com (-1) and apple (-2). The argument must be an AuthProvider, or the cast
     * throws ClassCastException.
     */
    @Override
    public final int compareTo(Object o) {
        return Integer.compare(((AuthProvider) o).priority(), this.priority());
    }

    public abstract boolean isAvailable(BelsatroAppData list);

    public abstract String getProviderId();

    /**
     * Ids not listed here, including "email" from EmailProvider, get 0 and sort between phone and
     * facebook.com.
     */
    public final int priority() {
        switch (this.getProviderId()) {
            case "facebook.com":
                return -1;
            case "apple":
                return -2;
            case "password":
                return 2;
            case "phone":
                return 1;
            default:
                return 0;
        }
    }

    public final void handleUser(FirebaseUser user) {
        // A null user is handled like a failed task, so listeners receive code -1 from
        // reportException.
        if (user == null) {
            Logger2.e("BelsatroStudioAuth", "FirebaseUser is null");
            this.reportException(null);
            return;
        }
        Uri profilePictureUrl = null;

        // Only a facebook.com link with a non-null photo sets the URL: the photo URL is passed to
        // addUrlParams with type=large. If several entries match, the last one wins.
        for (UserInfo provider : (List<UserInfo>) user.getProviderData()) {
            if ("facebook.com".equals(provider.getProviderId())) {
                if (user.getPhotoUrl() != null) {

                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("type", "large");
                    profilePictureUrl = BelsatroUtil.api().addUrlParams(user.getPhotoUrl(), requestParams);
                }
            }
        }

        // With no such link, the plain photo URL is used, and it may be null.
        final Uri finalProfilePictureUrl = profilePictureUrl != null ? profilePictureUrl : user.getPhotoUrl();

        // Token refresh without forcing; success carries on in ShareTask (kind 16), and failure or cancel
        // reach reportException.
        user.getIdToken(false).addOnSuccessListener(new ShareTask(this, finalProfilePictureUrl, user, 16))
                .addOnFailureListener(new ProviderFailureListener(this)).addOnCanceledListener(new ProviderFailureListener(this));

    }

    /**
     * Each list item is cast to ErrorData so its code and message can be logged. The listener
     * receives the original list unchanged.
     */
    public void reportError(int error, ArrayList<String> errorList) {

        final StringBuilder builder = new StringBuilder();
        if (errorList != null) {
            Iterator iterator = errorList.iterator();
            while (iterator.hasNext()) {
                ErrorData item = (ErrorData) iterator.next();
                builder.append("\n\tError: ").append(item.code).append(' ').append(item.message);
            }
        }

        Logger2.e("BelsatroStudioAuth", "error[%d]%s", error, builder);
        if (this.errorListener != null) {
            this.errorListener.onError(error, errorList);
        }
    }

    /**
     * profileImage must be non-null, because its string form becomes the image request's address.
     * The image is only preloaded, and its result goes to ImageLoadCallback kind 2.
     */
    public final void setProfileImage(final Uri profileImage) {
        Logger2.log("BelsatroStudioAuth", "setProfileImage: %s", 0, false, profileImage);
        final ImageRequest imageRequest = new ImageRequest(profileImage.toString());
        imageRequest.downloadListener = new ImageLoadCallback(this, 2);

        ImageLoader.getInstance().preload(imageRequest);
    }

    /**
     * Passes on the provider it is given, not necessarily this one. Nothing happens if no done
     * listener is set.
     */
    public void notifyDone(AuthProvider authProvider, boolean end) {

        if (this.doneListener != null) {
            this.doneListener.onDone(authProvider, end);
        }
    }

    /**
     * Maps a failure to a code. FirebaseAuthException ERROR_EMAIL_ALREADY_IN_USE gives -84; any
     * other exception, or null, gives -1 because the error code defaults to "".
     */
    public void reportException(Exception exception) {
        Logger2.w("BelsatroStudioAuth", "error: %s", exception != null ? exception.getMessage() : "null");

        int error = -1;
        final String errorCode = exception instanceof FirebaseAuthException ? ((FirebaseAuthException) exception).getErrorCode() : "";
        if ("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode)) {
            error = -84;
        }
        if (this.errorListener != null) {
            this.errorListener.onError(error, null);
        }
    }

    /**
     * Both listeners are attached before execute so the request's outcome is not missed. Success
     * goes to ShareTask kind 17 with the request and uri, and failure goes to RequestCallback kind
     * 18.
     */
    public void updateProfile(final String fbToken, final Uri uri) {
        final RegisterPushTokenRequest t = new RegisterPushTokenRequest(fbToken);
        t.successListener = new ShareTask(this, t, uri, 17);
        t.errorListener = new RequestCallback(18, this, t);
        t.execute();
    }

    public abstract View createView(LinearLayout linearLayout);

    public abstract void bindView(BaseActivity activity);

    public abstract void onActivityResult(ActivityResult resultData);
}
