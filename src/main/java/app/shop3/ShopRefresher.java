/*
 * Swipe-refresh listener for ShopFragment that loads the shop named by the intent_shop_key
 * argument. It fills a CacheEntry tagged shop-helper with a keyed Realm transaction, a
 * ShopRequest, a data callback and an error callback bound to the fragment. It then sets
 * maxAgeMillis to 0 and refreshes from the database. Without a key it only stops the refresh
 * indicator.
 */
package app.shop3;

import app.sdk.task.AppDataInterceptTask;
import app.callback.CallbackDispatcher;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import data.loader.CacheEntry;
import data.loader.KeyedTransaction;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import data.loader.RefreshListener;

import request.ShopRequest;

import util.StringUtils;

public final class ShopRefresher implements RefreshListener, SwipeRefreshLayout.OnRefreshListener, BelsatroRealmHelper.BelsatroTransaction {
    public final ShopFragment fragment;

    @Override
    public final void onRefresh() {
        final ShopFragment fragment = this.fragment;
        // Missing arguments and a null or empty key all end the refresh at the check below.
        final String storeKey = fragment.arguments == null ? null : fragment.arguments.getString("intent_shop_key", null);
        if(TextUtils.isEmpty(storeKey)) {
            fragment.refreshLayout.setRefreshing(false);
            return;
        }

        final CacheEntry data = new CacheEntry();
        data.tag = "shop-helper";
        // The Realm transaction uses the same store key as the cache entry and the request.
        BelsatroRealmHelper.BelsatroTransaction cb = new KeyedTransaction(storeKey, 10);
        data.key = storeKey;
        data.realmHelper = BelsatroRealmHelper.transaction(cb);
        // Only non-blank keys get a request object. Blank keys are loaded through the realm
        // transaction alone.
        if(!StringUtils.isBlank(storeKey)) {
            data.request = new ShopRequest(storeKey);
        }
        TimeUnit.HOURS.toMillis(1L);
        // The data callback gets the fragment and the store key of this load.
        data.dataCallback = new CallbackDispatcher(24, fragment, storeKey);
        data.errorCallback = new AppDataInterceptTask(fragment, 3);
        data.maxAgeMillis = 0L;
        data.refreshFromDatabase(true);
    }

    @Override
    public final Object runTransaction(Realm realm) {
        // Always fails with a NullPointerException
        throw null;
    }

    public ShopRefresher(ShopFragment fragment) {
        this.fragment = fragment;
    }
}
