/*
 * Lets the user pick a city and saves it to the stored user profile. Selections come from a
 * CitySearchView, and the OK button runs onOkClick. onOkClick writes the city and profile in an
 * async Realm transaction. On success it pushes the profile to the server and navigates back. A
 * missing selection shows a generic error in the error text view instead. The keyboard is opened
 * shortly after content is updated.
 */
package com.belsatro.sdk.activity.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;

import io.realm.Realm;

public class BelsatroCitySearchFragment extends BelsatroContentFragment {

    private CitySearchView citySearchView;
    private Button okButton;
    private TextView errorText;

    private void setErrorMessage(String message) {
        // A null or empty message hides the error view; anything else is rendered as HTML and
        // shown.
        BelsatroUtil.text(errorText).html(message).setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        layout = inflater.inflate(R.layout.belsatro_select_location_popup, group, false);
        citySearchView = layout.findViewById(R.id.select_location_location_select_view);
        // Only a non-null pick clears an earlier error; a null pick leaves any shown message in
        // place.
        citySearchView.setSelectCityListener(data -> {
            if (data != null) {
                setErrorMessage(null);
            }
        });

        okButton = layout.findViewById(R.id.popup_bottom_control_ok);
        okButton.setOnClickListener(onOkClick);

        errorText = layout.findViewById(R.id.select_location_error_text);

        updateContent();

        return layout;
    }

    @Override
    public void onOkClick() {
        super.onOkClick();

        BelsatroCityData data = citySearchView.getSelectedCity();
        if (data != null) {
            // The city is copied into Realm first, so the profile links to a managed object; then
            // the settings copy and the stored profile are both updated.
            BelsatroRealmHelper.transaction((Realm realm) -> {
                BelsatroSettings.getInstance();
                BelsatroMyProfile myProfile = BelsatroSettings.user().getMyProfile(realm);
                if (myProfile != null) {

                    // Picking the city already on the profile throws out of the transaction body
                    // instead of writing it again.
                    if (myProfile.getCityData() != null && myProfile.getCityData().getId().equals(data.getId()))
                        throw new IllegalStateException("Same city already set");

                    myProfile.setCityData(realm.copyToRealmOrUpdate(data));
                    BelsatroSettings.user().updateMyProfile(myProfile);
                    realm.copyToRealmOrUpdate(myProfile);
                }
            })
                    .onSuccess(() -> {
                        // Runs only after the transaction callbacks report success: the server
                        // sync happens first, then pressBack closes the screen.
                        BelsatroSettings.user().updateProfileToServer();
                        pressBack();
                    })
                    .runTransactionAsync();
        } else {
            // Reached when nothing is selected; the listener clears this message once a city is
            // picked.
            setErrorMessage(BelsatroSettings.getString(R.string.belsatro_generic_error));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateContent(BelsatroScreenActivity host, Bundle data) {
        // The keyboard call is posted on the search view with a 200 ms delay, so it runs later on
        // the UI thread rather than inside updateContent.
        citySearchView.postDelayed(() -> BelsatroUtil.text().openKeyboard(host), 200);
    }
}
