/*
 * Sends a failed or cancelled task to the provider's reportException. handleUser uses it for the
 * ID token request.
 */
package app.login.ui;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

public final class ProviderFailureListener implements OnFailureListener, OnCanceledListener {

    private final AuthProvider provider;

    public ProviderFailureListener(AuthProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onCanceled() {

        // A cancel carries no exception, so listeners get code -1.
        this.provider.reportException(null);
    }

    @Override
    public final void onFailure(Exception exception) {

        this.provider.reportException(exception);
    }

}
