package contest.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.auth.ui.ContentFragment;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * The data service test screen (belsatro://special/dataservice): a switch that turns the data
 * service on or off, and one row per fetch request, in FetchClickListener's order; each row's button
 * fires its request and shows the outcome (FetchResultCallback).
 */
public class DataServiceFragment extends ContentFragment {
    /**
     * The order here must match the positions FetchClickListener handles, since each title's index
     * picks the request its button fires.
     */
    static final String[] ROW_TITLES = {"Single Ad-Data", "App-Data", "Single Article", "Article-Feed", "Article-Feed-Page",
            "Single Contest ACTIVE", "Single Contest STATIC", "My images", "Participants ACTIVE", "Participants STATIC",
            "Single Image", "Single Participant ACTIVE", "Single Participant STATIC", "Single Shop", "Survey"};

    public LinearLayout rows;

    @Override
    public final int getLayoutId() {
        return R.layout.data_service_test_fragment;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        rows = rootView.findViewById(R.id.data_service_test_fragment_linear_layout);
        CompoundButton dataServiceSwitch = rootView.findViewById(R.id.data_service_test_fragment_data_service_switch);
        // Starts from the stored value, so the switch shows the setting before any toggle.
        dataServiceSwitch.setChecked(BelsatroSdk.instance.preferences.getBoolean("belsatro_data_service_enabled", false));
        // Kind 0 makes the listener write the data service setting under the same key read above.
        dataServiceSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        // Called after the switch has its state and listener, so nothing is toggled before the
        // screen is ready.
        notifyReady();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // Cleared first, so a refresh does not stack the rows twice.
        rows.removeAllViews();
        for (int position = 0; position < ROW_TITLES.length; position++) {
            // A new row is made for each title. It is inflated without being attached, and addView
            // below attaches it.
            FetchHost host = new FetchHost(rows);
            host.button.setText(ROW_TITLES[position]);
            // The position, not the title, decides which request the click fires.
            host.button.setOnClickListener(new FetchClickListener(host, position));
            rows.addView(host.itemView);
        }
    }
}
