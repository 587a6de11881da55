/*
 * Screen fragment that opens a shop dialog. Once content loads, it resolves a shop key, optionally
 * loads the participant the purchase is for, then loads the shop through a cache entry whose
 * ShopCallback builds the dialog. openShop can run several times: the participant callback and
 * ShopCallback.onRequest both call it again. The participantRequested flag keeps the participant
 * from being loaded twice. The activity is finished when no shop manager is set.
 */
package app.shop;

import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contest.BaseScreen;

import logging.Logger2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;


import util.ObjectUtil;
import util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.KeyedTransaction;
import request.ShopRequest;

import java.util.concurrent.TimeUnit;

/**
 * This fragment is used to show a shop screen in the app.
 * This fragment should be used with {@link BelsatroScreenActivity}
 */
public class ContestShopFragment extends BaseScreen {

    public static final int DEFAULT_MODE = 0;

    public SwipeRefreshLayout refreshLayout;
    public BelsatroContestData contest;
    public BelsatroParticipantData participant;
    public boolean configurationChanged;
    /**
     * Set before the participant load starts, so later calls to openShop do not start another
     * load.
     */
    private boolean participantRequested;

    @Override
    public int getLayoutId() {
        return 2131558541;
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);

        if (ObjectUtil.shopManager == null) {
            Logger2.log(logTag, "Unable to open shop, ShopManager is null", 1, false);
            finishActivity();
        }
    }

    @Override
    public void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        openShop();
    }

    public void openShop() {
        Object host = getHost();
        BaseBundle initializationArgs = getArguments();
        // Without a host or arguments nothing is loaded, and the refresh indicator is left as it
        // is.
        if (host == null || initializationArgs == null) {
            return;
        }
        String shopKey = initializationArgs.getString("intent_shop_key", null);
        logVerbose("open Shop[%s]", shopKey);

        // The argument's shop key wins; the contest's shop key is used only when the argument is
        // missing or empty.
        if (StringUtils.isEmpty(shopKey)) {
            if (contest != null) {
                shopKey = contest.getShopKey();
            }
        }

        // The votes bought go to the participant the shop was opened for (votes ran out).
        String participantKey = initializationArgs.getString("intent_participant_key", null);
        // Example: arguments with a participant key and no participant yet start one load and
        // return. The callback then stores the participant and calls openShop again, which now
        // skips this branch.
        if (participant == null && !participantRequested && !StringUtils.isEmpty(participantKey)) {
            participantRequested = true;
            CacheEntry participantEntry = CacheFactory.participantHelper(participantKey);
            participantEntry.dataCallback = data -> {
                participant = (BelsatroParticipantData) data;
                openShop();
            };
            participantEntry.refreshFromDatabase(true);
            return;
        }

        if (!StringUtils.isEmpty(shopKey)) {
            CacheEntry entry = new CacheEntry();
            entry.tag = "shop-helper";
            entry.key = shopKey;
            entry.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(shopKey, 10));
            entry.request = new ShopRequest(shopKey);
            // Sets the entry's max age to one hour, 3,600,000 ms.
            entry.maxAgeMillis = TimeUnit.HOURS.toMillis(1);
            entry.dataCallback = new ShopCallback(this);
            entry.refreshFromDatabase(true);
            return;
        }
        // Reached only without a shop key; the refresh indicator is stopped because nothing will
        // load.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recorded before the superclass handles the change.
        configurationChanged = true;
        super.onConfigurationChanged(newConfig);
    }
}
