/*
 * Dialog button listener whose kind picks one of two actions: kind 0 confirms an image deletion,
 * any other kind refuses a geolocation permission prompt. The payload must be a
 * SelectImageFragment for kind 0 and a GeolocationPermissions.Callback otherwise, or the cast
 * fails.
 */
package app.gallery;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import app.image.DeleteImageRequest;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
	public final Object payload;
    public final String message;

    public DialogClickListener(int type, String message, Object payload) {
        super();
        this.kind = type;
        this.payload = payload;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SelectImageFragment fragment = (SelectImageFragment) payload;
                DeleteImageRequest request = new DeleteImageRequest(message);
                // ActionCallback kind 7 only reacts to error 404, and kind 8 takes the default
                // onResult branch, showing a toast on failure.
                request.errorListener = new ActionCallback(fragment, 7);
                request.resultListener = new ActionCallback(fragment, 8);
                request.execute();
                dialog.dismiss();
                // The loading phase starts once the request is dispatched; ActionCallback.onResult
                // later calls startContentPhase.
                fragment.startLoadingPhase();
                break;
            default:
                GeolocationPermissions.Callback callback = ((GeolocationPermissions.Callback) payload);
                // invoke(origin, false, false) denies the permission and does not retain the
                // decision.
                callback.invoke(message, false, false);
                dialog.cancel();
        }
    }
}
