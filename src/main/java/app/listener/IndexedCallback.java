package app.listener;

import android.net.Uri;

import app.login.AuthRequest;
import app.login.ui.AuthProvider;
import app.net.ErrorListener;
import app.net.SuccessListener;

/**
 * Result steps of a provider's backend sign-in request: on success a new account (HTTP 201) gets
 * the photo uri as its profile image and the sign-in is reported done; an error is reported with
 * the request's error list.
 */
public final class IndexedCallback implements SuccessListener, ErrorListener {
    public final int kind;
    public final AuthProvider provider;
    public final AuthRequest request;
    public final Uri uri;

    public IndexedCallback(int kind, AuthProvider provider, AuthRequest request) {
        this(kind, provider, request, null);
    }

    public IndexedCallback(int kind, AuthProvider provider, AuthRequest request, Uri uri) {
        this.kind = kind;
        this.provider = provider;
        this.request = request;
        this.uri = uri;
    }

    @Override
    public void onSuccess() {
        // request.success marks a new account, and only a new account gets the photo.
        boolean isNewUser = request.success;
        // An existing account keeps its image, and a null uri sets none.
        if (isNewUser && uri != null) {
            provider.setProfileImage(uri);
        }
        // Reported for new and existing accounts alike, after any image update.
        provider.notifyDone(provider, isNewUser);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(int code) {
        // The error code is passed on together with the errors the request collected.
        provider.reportError(code, request.items);
    }
}
