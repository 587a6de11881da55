/*
 * Data-service test screen that stacks one row per request type in a LinearLayout. A switch
 * toggles the data service flag in BelsatroSettings. onCreateView inflates the layout and syncs
 * the switch to the stored setting before attaching its listener. It then calls updateContent,
 * which rebuilds every row from the Test* factories. The static keys and IDs are fixed inputs that
 * those row classes read directly from this class within the package.
 */
package com.belsatro.app.test.dataservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.studio.R;

public class DataServiceTestFragment extends BelsatroContentFragment {

    /**
     * Package-visible fixed keys. Each Test* row passes the matching one to its fetch request, so
     * editing a key changes what that row asks for.
     */
    static final String TEST_AD_KEY = "ag1zfmxvdmVudGVkYXBwcg8LEgJBZBiAgMCAgdXDCAw";
    static final String TEST_APP_KEY = "ag8doprdjqKsnXWaKHRoedJOZoKWvHKCpDSS2togtmbB";
    static final String TEST_ARTICLE_KEY = "ag1zfmxvdmVudGVkYXBwchQLEgdBcnRpY2xlGICAwOXqvPULDA";
    static final String TEST_CONTEST_KEY = "ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA";
    static final String TEST_FEED_KEY = "ag1zfmxvdmVudGVkYXBwchELEgRGZWVkGICAgP_x1fELDA";
    static final String TEST_FEED_PAGE_KEY = "ag1zfmxvdmVudGVkYXBwciYLEgRGZWVkGICAgP_x1fELDAsSCEZlZWRQYWdlGICAwI73ycwJDA";
    static final String TEST_PARTICIPANT_KEY = "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDAsSC1BhcnRpY2lwYW50GICAwI2is-ELDA";
    static final String TEST_SHOP_KEY = "ag1zfmxvdmVudGVkYXBwchELEgRTaG9wGICAwN695dEKDA";
    static final String TEST_SURVEY_KEY = "ag1zfmxvdmVudGVkYXBwciULEgVCcmFuZBiAgICQr4CaCgwLEgZTdXJ2ZXkYgIDAiozjgwsM";
    static final String TEST_WEB_KEY = "ag1zfmxvdmVudGVkYXBwchQLEgdXZWJEYXRhGICAwLSF_NgJDA";


    /**
     * Fixed brand and image IDs, package-visible for rows that need them.
     */
    static final String TEST_BRAND_ID = "b51c0878-e6b5-11e9-9182-ddce759dc6da";
    static final String TEST_IMAGE_ID = "78a8befa-e86d-11e9-a020-f129e125ca6f";

    private LinearLayout linearLayout;

    /**
     * Writes the new switch state straight into BelsatroSettings.config(); no row is rebuilt or
     * re-run by the toggle.
     */
    private void onDataServiceSwitch(CompoundButton buttonView, boolean isChecked) {
        BelsatroSettings.config().setDataServiceEnabled(isChecked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLogTag("DS-test");

        layout = inflater.inflate(R.layout.data_service_test_fragment, container, false);

        linearLayout = (LinearLayout) findViewById(R.id.data_service_test_fragment_linear_layout);

        // The checked state is set before the listener is attached, so restoring the stored value
        // does not write it back through onDataServiceSwitch. The null check tolerates a layout
        // without the switch.
        Switch dataServiceSwitch = (Switch) findViewById(R.id.data_service_test_fragment_data_service_switch);
        if (dataServiceSwitch != null) {
            dataServiceSwitch.setChecked(BelsatroSettings.config().isDataServiceEnabled());
            dataServiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDataServiceSwitch(buttonView, isChecked));
        }

        // Must follow the linearLayout lookup, because updateContent dereferences that field.
        updateContent();

        return layout;
    }

    /**
     * Removes all existing rows first, so repeated calls never stack duplicates. It then adds one
     * row per test in this fixed order, which is the order shown on screen.
     */
    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        linearLayout.removeAllViews();
        linearLayout.addView(TestAppData.create(activity, linearLayout));
        linearLayout.addView(TestParticipantsStatic.create(activity, linearLayout));
        linearLayout.addView(TestParticipantsActive.create(activity, linearLayout));
        linearLayout.addView(TestContestStatic.create(activity, linearLayout));
        linearLayout.addView(TestContestActive.create(activity, linearLayout));
        linearLayout.addView(TestSingleParticipantStatic.create(activity, linearLayout));
        linearLayout.addView(TestSingleParticipantActive.create(activity, linearLayout));
        linearLayout.addView(TestSingleImage.create(activity, linearLayout));
        linearLayout.addView(TestSingleShop.create(activity, linearLayout));
        linearLayout.addView(TestSurvey.create(activity, linearLayout));
        linearLayout.addView(TestWebData.create(activity, linearLayout));
        linearLayout.addView(TestAdData.create(activity, linearLayout));
        linearLayout.addView(TestArticleData.create(activity, linearLayout));
        linearLayout.addView(TestArticleFeed.create(activity, linearLayout));
        linearLayout.addView(TestArticleFeedPage.create(activity, linearLayout));
        linearLayout.addView(TestMyImages.create(activity, linearLayout));

    }
}
