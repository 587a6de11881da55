package listeners;

import account.RegisterPushTokenRequest;
import app.login.ui.AuthProvider;
import app.net.ErrorListener;

/**
 * Error step of an AuthProvider's backend registration (kind 18): reports the code with the
 * request's error list.
 */
public final class RequestCallback implements ErrorListener {
    public final int kind;
    public final AuthProvider provider;
    public final RegisterPushTokenRequest request;

    public RequestCallback(int kind, AuthProvider provider, RegisterPushTokenRequest request) {
        this.kind = kind;
        this.provider = provider;
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(int code) {
        // Reports request.results as they stand when the error arrives.
        provider.reportError(code, request.results);
    }
}
