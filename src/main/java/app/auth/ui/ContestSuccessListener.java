package app.auth.ui;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;

import citysearch.CitySelectListener;
import account.ProfileSyncRequest;
import app.net.BelsatroApi;

/**
 * After a city is selected or saved, this refreshes contests and leaves the city screen.
 */
public final class ContestSuccessListener implements BelsatroRealmHelper.TransactionSuccessListener, CitySelectListener {

    public final CitySelectFragment fragment;

    public ContestSuccessListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    // Only a real selection hides the "no city selected" message; a null selection leaves it.
    @Override
    public final void onCitySelected(BelsatroCityLocationData city) {
        if (city != null) {
            fragment.cityMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSuccess() {
        // The profile with the chosen city is sent to the server before leaving.
        ProfileSyncRequest request = new ProfileSyncRequest(null);
        BelsatroApi.getInstance().enqueue(request);
        fragment.handleBackPress();
    }
}
