package handlers;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.location.CitySearchView;

import app.vote.ActionDispatcher;

import io.realm.Case;
import io.realm.Realm;

import java.util.List;

/**
 * The city search of a CitySearchView (kind 22): looks up the stored cities whose name contains
 * the current query and hands them to the view's result handler.
 */
public final class ClickHandler implements Runnable, BelsatroRealmHelper.BelsatroTransaction<List> {

    public final CitySearchView view;
    public final int kind;

    public ClickHandler(CitySearchView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        String query = view.cityQuery;
        if (query == null || query.trim().isEmpty()) return;
        view.cityAdapter.setSearching(true);
        BelsatroRealmHelper.transaction(this).onResult(new ActionDispatcher(0, view, query)).runTransactionAsync();
    }

    @Override
    public List runTransaction(Realm realm) {
        return realm.copyFromRealm(realm.where(BelsatroCityLocationData.class)
                .contains("cityName", view.cityQuery.trim(), Case.INSENSITIVE).findAll());
    }
}
