package app.auth.ui;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import api.ApiClient;
import listener.SuccessCallback;
import request.ContestRequest;

/**
 * After a city is selected or saved, this refreshes contests and leaves the city screen.
 */
public final class ContestSuccessListener implements BelsatroRealmHelper.TransactionSuccessListener, SuccessCallback {

    public final CitySelectFragment fragment;

    public ContestSuccessListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        // A fresh contest request is queued before leaving, so the next screen reloads data for
        // the chosen city.
        ContestRequest request = new ContestRequest(null);
        ApiClient.getInstance().enqueue(request);
        fragment.handleBackPress();
    }
}
