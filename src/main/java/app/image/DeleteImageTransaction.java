/*
 * Deletes the stored BelsatroImageData whose image_id matches the request's imageId, then posts a
 * message carrying that id on the MessageBus. execute runs inside the Realm transaction, and
 * onAfterTransaction is called once the transaction has run.
 */
package app.image;

import android.os.Message;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;
import io.realm.RealmObject;

import app.event.dispatch.MessageBus;

public final class DeleteImageTransaction implements Realm.Transaction, BelsatroRealmHelper.OnAfterTransactionListener {
    public final DeleteImageRequest request;

    public DeleteImageTransaction(DeleteImageRequest deleteImageRequest) {
        this.request = deleteImageRequest;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        DeleteImageRequest deleteImageRequest = this.request;
        // findFirst removes at most one matching row; when none matches it returns null and
        // nothing is deleted.
        RealmObject realmImage = realm.where(BelsatroImageData.class).equalTo("image_id", deleteImageRequest.imageId).findFirst();
        if (realmImage != null) {
            realmImage.deleteFromRealm();
        }
    }

    @Override // com.belsatro.sdk.db.realm.BelsatroRealmHelper.OnAfterTransactionListener
    public final void onAfterTransaction(boolean success) {
        DeleteImageRequest request = this.request;
        // Announce the removed image id
        Message msg = Message.obtain();
        // Receivers get the removed id as a String in obj under this what code.
        msg.what = 54;
        msg.obj = request.imageId;
        MessageBus.instance.dispatchMessage(msg);
    }
}
