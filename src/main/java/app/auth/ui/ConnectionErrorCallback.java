/*
 * Fills an error dialog's title and message from string resources once an asynchronous
 * connectivity check reports back, then shows the dialog through the owning fragment. A missing or
 * false connectivity result always picks the no-connection texts, whatever the result code. Only
 * with a connection does the stored result code select the texts. The dialog object is changed in
 * place, so its actions, set earlier by the fragment, are kept.
 */
package app.auth.ui;

import app.ui.util.ResultCallback;
import app.core.AlertDialogData;
import belsatro.sdk.core.BelsatroSdk;

public final class ConnectionErrorCallback implements ResultCallback {

    public final ContentFragment fragment;
    public final AlertDialogData dialog;
    public final int resultCode;

    public ConnectionErrorCallback(ContentFragment fragment,
                                   AlertDialogData dialog,
                                   final int resultCode) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.resultCode = resultCode;
    }

    @Override
    public final void onResult(Object value) {
        // Checking the error type
        final Boolean hasNetworkConnection = (Boolean) value;
        // A null result counts as no connection, and the null test comes first, so unboxing in the
        // negation cannot throw.
        if(hasNetworkConnection==null || !hasNetworkConnection) {
            dialog.title = BelsatroSdk.getStringRes(2131951808);
            dialog.message = BelsatroSdk.getStringRes(2131951730);
        } else {
            // Codes not listed here leave both title and message as the dialog already had them.
            switch (resultCode) {
                case -1:
                    dialog.title = BelsatroSdk.getStringRes(2131951785);
                    dialog.message = BelsatroSdk.getStringRes(2131951743);
                    break;
                // -4 falls through with 401 and 403, so all three set only the title and keep
                // whatever message the dialog already carried; 408 and 504 below do the same.
                case -4:
                case 401:
                    // Unauthorized
                case 403:
                    // Forbidden
                    dialog.title = BelsatroSdk.getStringRes(2131951785);
                    break;
                case 404:
                    // Not found.
                    dialog.title = BelsatroSdk.getStringRes(2131951743);
                    dialog.message = BelsatroSdk.getStringRes(2131951742);
                    break;
                case 410:
                    // Gone
                    dialog.title = BelsatroSdk.getStringRes(2131951743);
                    dialog.message = BelsatroSdk.getStringRes(2131951742);
                    break;
                case 408:
                case 504:
                    // Timeout
                    dialog.title = BelsatroSdk.getStringRes(2131951785);
                    break;
                case 400:
                    // 400 - Bad request
                    dialog.title = BelsatroSdk.getStringRes(2131951785);
                    dialog.message = BelsatroSdk.getStringRes(2131951743);
                    break;
                case 500:
                    // 500 - Internal error
                    dialog.title = BelsatroSdk.getStringRes(2131951785);
                    dialog.message = BelsatroSdk.getStringRes(2131951743);
            }
        }
        // Runs on every path, so the dialog is shown even when the code matched no case.
        fragment.showErrorDialog(dialog);
    }
}
