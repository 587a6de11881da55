package handlers;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.location.CitySearchView;

import app.location.CitySearchRequest;
import app.vote.ActionDispatcher;

import io.realm.Case;
import io.realm.Realm;

import java.util.List;

/**
 * The city search of a CitySearchView (kind 22): asks the geo API for the query's cities (stored
 * as they arrive), then looks up the stored cities whose name contains the query and hands them to
 * the view's result handler.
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
        // A blank query sends nothing and leaves the adapter's searching flag as it is.
        if (query == null || query.trim().isEmpty()) return;
        view.cityAdapter.setSearching(true);
        CitySearchRequest request = new CitySearchRequest(query.trim());
        // Stored cities are read once the request finishes, whatever its outcome. The success flag
        // is not checked.
        request.resultListener = success -> BelsatroRealmHelper.transaction(this).onResult(new ActionDispatcher(0, view, query)).runTransactionAsync();
        request.execute();
    }

    @Override
    public List runTransaction(Realm realm) {
        // Reads view.cityQuery again, so text changed since the request is what gets matched.
        // copyFromRealm detaches the results from the Realm.
        return realm.copyFromRealm(realm.where(BelsatroCityLocationData.class)
                .contains("cityName", view.cityQuery.trim(), Case.INSENSITIVE).findAll());
    }
}
