package app.favourite;

import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;

import io.realm.Realm;

/**
 * Favourite toggle of a BelsatroFavouriteView: mode 2 flips the item's favourite record in
 * Realm and returns the new state, mode 3 shows that state on the view.
 */
public final class FavouriteTransaction implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {

    public final BelsatroFavouriteView view;
    public final int mode;

    public FavouriteTransaction(BelsatroFavouriteView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Favourites are stored by the item's key alone.
        BelsatroFavouriteData favourite = realm.where(BelsatroFavouriteData.class).equalTo("key", view.itemId).findFirst();
        if (favourite != null) {
            // Deleting the existing record unfavourites the item, so calling this twice restores
            // the first state.
            favourite.deleteFromRealm();
            return Boolean.FALSE;
        }
        // The lookup above ensures no record with this key exists, which Realm requires when
        // creating by primary key.
        realm.createObject(BelsatroFavouriteData.class, view.itemId);
        return Boolean.TRUE;
    }

    @Override
    public void onTransactionResult(Object result) {
        // Shows the new state: TRUE after adding, FALSE after removing.
        view.updateFavourite((Boolean) result);
    }
}
