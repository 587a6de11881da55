/*
 * Lists every app stored in the local database except the running one as a vertical navigation
 * menu. onCreateView inflates the layout, keeps the menu view and then triggers updateContent.
 * updateContent builds the menu inside a transaction run with runTransactionAsync and posts it
 * back to the UI thread.
 */
package com.belsatro.app.studio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.studio.R;

import io.realm.RealmList;
import io.realm.RealmResults;

public class MyAppsFragment extends BelsatroContentFragment {

    private BelsatroNavigationLayout menuLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.my_apps_layout, container, false);
        // menuLayout must be assigned before updateContent runs, because the posted runnable
        // writes the block into it.
        menuLayout = layout.findViewById(R.id.my_apps_navigation_layout);
        menuLayout.setOrientation(1);
        updateContent();

        return layout;
    }

    @Override
    protected void updateContent(final BelsatroScreenActivity act, final Bundle arguments) {
        BelsatroRealmHelper.transaction(defaultRealm -> {
            final BelsatroNavigationBlockData block = new BelsatroNavigationBlockData();
            final RealmList<BelsatroNavigationData> navigations = new RealmList<>();
            final RealmResults<BelsatroAppData> apps = defaultRealm.where(BelsatroAppData.class).notEqualTo("app_key", BelsatroSDK.getAppKey()).findAll();
            // copyFromRealm gives unmanaged copies, so the app fields can be read without staying
            // tied to the realm.
            for (final BelsatroAppData app : defaultRealm.copyFromRealm(apps)) {
                final BelsatroNavigationData navigation = new BelsatroNavigationData();
                navigation.setTitle(app.getApp_name());
                navigation.setIcon(app.getImage());
                navigation.setInternal_url(String.format("belsatro://app/%s", app.getApp_key()));
                // Every entry carries this same fixed screen key.
                navigation.setScreen_key("ag1zfmxvdmVudGVkYXBwciMLEgNBcHAYgIDA1qfjuggMCxIGU2NyZWVuGICAwOaW3vwKDA");
                navigations.add(navigation);
            }
            block.setNav_list(navigations);
            block.setOrientation("vertical");
            // The block is built inside the transaction, so handing it to the view is posted to
            // the UI thread.
            BelsatroWorkService.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuLayout.setNavigationBlock(block);
                }
            });
        }).runTransactionAsync();
    }
}
