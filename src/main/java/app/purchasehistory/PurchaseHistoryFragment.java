/*
 * Screen that lists the user's purchases, limited to one contest when a contest key is given.
 * loadContent starts an optional contest header load and an asynchronous database read, and
 * PurchaseQueryTask feeds the result of that read into the adapter. Once the content view exists,
 * the list is attached to the adapter. The shop manager's connection callback then sends message
 * 51, which clears staged data and runs the same read again.
 */
package app.purchasehistory;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;

import app.sdk.task.AppDataInterceptTask;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import logging.Logger2;
import util.ObjectUtil;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import app.contest.BaseScreen;

public class PurchaseHistoryFragment extends BaseScreen {

    public static final int DEFAULT_VALUE = 0;

    public final PurchaseHistoryAdapter adapter = new PurchaseHistoryAdapter();

    public View headerView;
    public RecyclerView recyclerView;
    public BelsatroParallaxImageView headerImage;

    public PurchaseHistoryFragment() {
        logTag = "PurchaseHistoryFragment";
    }

    @Override
    public final void loadContent(@NonNull BelsatroScreenActivity activity, @NonNull Bundle args) {
        // An empty or missing key means no header is loaded and purchases from every contest are
        // read.
        String contestKey = args.getString("intent_contest_key");

        // load contest header if a contest key is given
        boolean loadHeaderImage = !TextUtils.isEmpty(contestKey) && headerView == null;
        // The header is requested only when a key is given and headerView is still null; its
        // result comes back to this screen through AppDataInterceptTask.
        if (loadHeaderImage) {
            CacheEntry entry = CacheFactory.contestHelper(contestKey);
            entry.dataCallback = new AppDataInterceptTask(this, 8);
            entry.refreshFromDatabase(true);
        } else {
            logDebug("Not loading contest header");
        }

        // The key must be on the adapter before the read starts, because runTransaction reads it
        // from there.
        adapter.contestKey = contestKey;
        adapter.clearData();
        // Two separate task instances act as the database transaction and the result listener;
        // both hold only the adapter.
        BelsatroRealmHelper.read(new PurchaseQueryTask(adapter))
                .onResult(new PurchaseQueryTask(adapter))
                .runTransactionAsync();
    }

    /**
     * Message 51 repeats the purchase read after clearing staged entries. Any other message is
     * ignored, and false is returned in every case.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 51:
                adapter.clearData();
                BelsatroRealmHelper.read(new PurchaseQueryTask(adapter))
                        .onResult(new PurchaseQueryTask(adapter))
                        .runTransactionAsync();
                break;
        }
        return false;
    }

    @LayoutRes
    @Override
    public final int getLayoutId() {
        return R.layout.screen_purchase_history;
    }

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstanceState, @NonNull View contentView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // Without a shop manager the screen closes straight after setup; with one, the list is
        // read again once the manager has loaded the user's purchases.
        BelsatroShopManagerInterface shopManager = (BelsatroShopManagerInterface) ObjectUtil.shopManager;
        if (shopManager == null) {
            Logger2.log(logTag, "Unable to open shop, ShopManager is null", 1, false);
            finishActivity();
            return;
        }
        // The callback calls handleMessage directly and reloads whatever value ready holds.
        shopManager.startConnection(getContext(), ready -> handleMessage(Message.obtain(null, 51)));
    }

}
