package com.belsatro.app.factory;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.content.factory.BelsatroToolbarFactory;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.navigation.BelsatroButtonConfig;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;
import com.belsatro.studio.R;

import io.realm.Realm;

public class StudioToolbarFactory implements BelsatroToolbarFactory {

    private static final String TAG = "StudioToolbarFactory";

    private static void setToolbarMenu(BelsatroToolbar toolbar, BelsatroNavigationBlockData block) {
        toolbar.setMenu(block);
    }

    @Override
    public void setupToolbar(final BelsatroScreenData screenData, BelsatroToolbarData toolbarData, final BelsatroToolbar toolbar) {
        // Only the main screens get the extra toolbar button
        if (!"ag1zfmxvdmVudGVkYXBwciMLEgNBcHAYgIDA1qfjuggMCxIGU2NyZWVuGICAwJaYtbwIDA".equals(screenData.getScreen_key()) &&
            !"ag5zfmxvdmVudGVkdGVzdHIjCxIDQXBwGICAgKbJ_4cJDAsSBlNjcmVlbhiAgID25MqDCQw".equals(screenData.getScreen_key())) {
            return;
        }
        Logger2.d(TAG, "Main Screen toolbar mod");

        Boolean testMode = BelsatroSettings.getContext().getResources().getBoolean(R.bool.belsatro_test_server);
        // Counts stored BelsatroAppData rows whose app_key differs from the running app's key.
        // MyAppsFragment lists apps with the same filter, so the button appears only when that
        // list would have entries.
        Long count = BelsatroRealmHelper.transaction((Realm defaultRealm) ->
                defaultRealm.where(BelsatroAppData.class).notEqualTo("app_key", BelsatroSDK.getAppKey()).count()
        ).getData();

        // A null or zero count leaves the toolbar without the button.
        if (count != null && count > 0L) {
            toolbar.setRightButton(BelsatroButtonConfig.create("My apps")
                    .setText("My apps")
                    .setImageRes(R.drawable.belsatro_ic_star_hollow)
                    .setOnClickListener(new OnBelsatroContentClick()
                            .setInternalUrl("belsatro://my/apps")
                            .setSubTitle("My apps"))
            );
        }


    }

}
