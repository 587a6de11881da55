/*
 * Hosts the shop named by the intent_shop_key argument. It loads BelsatroShopData through a cached
 * loader, then either swaps the package list into its child container or shows an error card whose
 * action reloads. Pull-to-refresh and buying go through two ShopReloadAction instances.
 * ShopStateUpdater, registered with the activity for the life of the screen, handles Back among
 * the child panels. A change of orientation recreates the whole activity.
 */
package app.shop2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import request.ShopRequest;
import app.auth.ui.ConnectionErrorCallback;
import app.auth.ui.ContentClickListener;
import app.base.BaseActivity;
import panel.PanelManager;
import app.callback.CallbackDispatcher;
import app.contest.BaseScreen;
import app.core.AlertDialogData;
import app.ui2.ClickDispatcher;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import belsatro.sdk.core.BelsatroSdk;
import data.loader.CacheEntry;
import data.loader.KeyedTransaction;
import app.sdk.task.AppDataInterceptTask;
import util.StringUtils;

import java.util.concurrent.TimeUnit;

public class ShopScreen extends BaseScreen {

    public TextView emptyMessage;

    public BelsatroArticleView articleView;

    public ViewGroup container;

    /**
     * The last orientation seen; onConfigurationChanged compares against it.
     */
    public int orientation = 0;

    public Button retryButton;

    public SwipeRefreshLayout swipeRefresh;

    public BelsatroShopData shopData;

    /**
     * Added to the activity in onContentViewCreated and removed in onDestroy.
     */
    public final ShopStateUpdater refreshState = new ShopStateUpdater(this);

    /**
     * Index 0: used by pull-to-refresh, which refetches with a zero max age.
     */
    public final ShopReloadAction reloadOnRefresh = new ShopReloadAction(this, 0);

    /**
     * Index 1: handed to the package list and the purchase panel so that buying starts a purchase.
     */
    public final ShopReloadAction reloadOnBuy = new ShopReloadAction(this, 1);

    @Override
    public final int getLayoutId() {
        return 2131558513;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        // Read from the SDK context's configuration so that a later change can be detected.
        this.orientation = BelsatroSdk.getContext().getResources().getConfiguration().orientation;
        this.swipeRefresh = view.findViewById(2131362112);
        this.articleView = view.findViewById(2131362106);
        this.container = view.findViewById(2131362108);
        TextView titleView = view.findViewById(2131362111);
        this.emptyMessage = view.findViewById(2131362107);
        this.retryButton = view.findViewById(2131362110);
        TextView linkView = this.emptyMessage;
        // Tapping the empty message opens a web URL from a string resource in the browser.
        ContentClickListener clickListener = new ContentClickListener();
        clickListener.contentType = "web";
        clickListener.setUrl(BelsatroSdk.getStringRes(2131952138));
        clickListener.setOpenInBrowser(true);
        linkView.setOnClickListener(clickListener);
        this.articleView.setThumbnails(false);
        this.retryButton.setOnClickListener(new ClickDispatcher(this, 20));
        this.swipeRefresh.setOnRefreshListener(this.reloadOnRefresh);
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Removed before being added, so a recreated view doesn't register the same handler
            // twice.
            activity.removeListener(this.refreshState);
            activity.addListener(this.refreshState);
        }
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        if (this.shopData == null) {
            // With no data yet, -1 keeps the loader's one-hour default max age, and the method
            // returns without touching the refresh indicator.
            this.fetchShop(-1L);
            return;
        }
        // Data is already present, so the spinner stops and the panels are rebuilt from it.
        this.swipeRefresh.setRefreshing(false);
        this.loadContent();
    }

    /**
     * A negative maxAgeMillis keeps the one-hour default; zero or any positive value replaces it.
     */
    public final void fetchShop(long maxAgeMillis) {
        BaseBundle arguments = this.arguments;
        String shopKey = null;
        if (arguments != null) {
            shopKey = arguments.getString("intent_shop_key", null);
        }
        // A missing or empty key stops the spinner and starts no load.
        if (TextUtils.isEmpty(shopKey)) {
            this.swipeRefresh.setRefreshing(false);
            return;
        }
        CacheEntry loader = new CacheEntry();
        loader.tag = "shop-helper";
        // request key
        loader.key = shopKey;
        // first load
        loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction)new KeyedTransaction(shopKey, 10));
        // A key made only of whitespace passes the isEmpty check above but gets no request, so the
        // loader has only the database entry to work from.
        if (!StringUtils.isBlank(shopKey)) {
            loader.request = new ShopRequest(shopKey);
        }
        loader.maxAgeMillis = TimeUnit.HOURS.toMillis(1L);
        // Loaded data goes to CallbackDispatcher 25 with this screen and the key; errors go to
        // AppDataInterceptTask 4.
        loader.dataCallback = new CallbackDispatcher(25, this, shopKey);
        loader.errorCallback = new AppDataInterceptTask(this, 4);
        if (maxAgeMillis >= 0L) {
            loader.maxAgeMillis = maxAgeMillis;
        }
        // Called last, after every loader field has been set.
        loader.refreshFromDatabase(true);
    }

    /** The shop's child panels (package list, purchase) as they stand now. */
    public final PanelManager getChildPanelManager() {
        return new PanelManager(getChildFragmentManager());
    }

    public final void loadContent() {
        // With the shop loaded its packages show; without it (the fetch failed) the error card.
        if (this.shopData != null) {
            // Mode 1 places the package list in the child container.
            new ShopUiTask(this, 1).run();
            return;
        }
        AlertDialogData dialogData = new AlertDialogData();
        // The error card's action is ShopUiTask mode 0, which calls notifyReady on this screen.
        dialogData.action = new ShopUiTask(this, 0);
        // The connection check, with code 404, is started while the dialog is shown.
        BelsatroUtil.api().hasInternetConnection(new ConnectionErrorCallback(this, dialogData, 404));
        showErrorDialog(dialogData);
    }

    @Override
    public final void onDestroy() {
        BaseActivity activity = this.getBaseActivity();
        if (activity != null) {
            // Pairs with the registration in onContentViewCreated, so the activity holds no
            // handler for a destroyed screen.
            activity.removeListener(this.refreshState);
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Activity activity = this.getHostActivity();
        if (activity != null) {
            // Same orientation: nothing happens. Otherwise, for example portrait to landscape, the
            // activity is recreated and the new value is stored.
            if (configuration.orientation == this.orientation) {
                return;
            }
            activity.recreate();
            this.orientation = configuration.orientation;
        }
    }
}
