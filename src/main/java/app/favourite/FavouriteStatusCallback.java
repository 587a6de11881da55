package app.favourite;

import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;

import io.realm.Realm;

/**
 * Favourite state of a BelsatroFavouriteView: mode 0 reads from Realm whether the item has a
 * favourite record, mode 1 shows that state on the view.
 */
public final class FavouriteStatusCallback implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {

    public final BelsatroFavouriteView view;
    public final int mode;

    public FavouriteStatusCallback(BelsatroFavouriteView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // True only when a favourite record with the item's key exists; this query only reads.
        return realm.where(BelsatroFavouriteData.class).equalTo("key", view.itemId).findFirst() != null;
    }

    @Override
    public void onTransactionResult(Object result) {
        // The cast relies on runTransaction returning a Boolean.
        view.updateFavourite((Boolean) result);
    }
}
