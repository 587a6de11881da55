/*
 * Shop screen that binds the swipe refresh layout, article view, buy button and spinner from its
 * layout, then starts a first load through ShopRefresher. refresh stops the swipe indicator,
 * builds an error dialog whose callback is a WorkCompletion, passes it to an internet connection
 * check and shows it. handlePurchase goes to a package's after-purchase navigation target,
 * preferring a shop_redirect URL from the arguments, and replaces this screen with that panel.
 */
package app.shop3;

import app.contest.BaseScreen;
import app.core.AlertDialogData;
import androidx.fragment.app.Fragment;
import app.auth.ui.ConnectionErrorCallback;
import app.ui2.ClickDispatcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import work.WorkCompletion;

public class ShopFragment extends BaseScreen {
    public static final int NO_VALUE = 0;

    public SwipeRefreshLayout refreshLayout;
    public BelsatroArticleView articleView;
    public Button buyButton;
    public ProgressBar progressBar;

    /**
     * One instance serves both swipe gestures and the first load in onContentViewCreated.
     */
    public final ShopRefresher refreshListener = new ShopRefresher(this);

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
    }

    /**
     * Clears any running swipe indicator, then checks the connection. The error card is shown
     * after the check is requested.
     */
    public final void refresh() {
        this.refreshLayout.setRefreshing(false);

        AlertDialogData errorTask = new AlertDialogData();
        errorTask.callback = new WorkCompletion(this, 12);

        // The connection check and the dialog shown below share the same AlertDialogData, so the
        // check's callback works on the dialog being shown.
        BelsatroUtil.api().hasInternetConnection(new ConnectionErrorCallback(this, errorTask, 404));

        showErrorDialog(errorTask);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.shop_2;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View root) {
        this.refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh);
        this.articleView = (BelsatroArticleView) root.findViewById(R.id.belsatro_article_view);
        this.buyButton = (Button) root.findViewById(R.id.button);
        this.progressBar = (ProgressBar) root.findViewById(R.id.spinner);

        // The listener is attached before the manual onRefresh below, so the first load and later
        // swipes go through the same refresher.
        this.refreshLayout.setOnRefreshListener(this.refreshListener);

        this.articleView.setThumbnails(false);
        BelsatroUtil.color().setupSpinnerColor(this.progressBar, -1);

        // Clearing the state list animator removes the button's default press elevation animation.
        this.buyButton.setStateListAnimator(null);
        this.buyButton.setOnClickListener(new ClickDispatcher(this, 19));

        BelsatroSdk.instance.sdkConfig.getClass();
        this.refreshListener.onRefresh();
    }

    public final void handlePurchase(BelsatroShopPackage csp) {
        BelsatroNavigationData nav;
        // A null package, or one with no after-purchase navigation, leaves the screen as it is.
        if(csp != null && (nav = csp.getAfterPurchaseNavigation()) != null) {
            // Works on a copy of the arguments; a non-empty shop_redirect takes the place of the
            // navigation's internal URL.
            Bundle b = new Bundle(this.arguments);
            String url = this.arguments == null ? null : this.arguments.getString("shop_redirect", null);
            if(!TextUtils.isEmpty(url)) {
                b.putString("intent_internal_url", url);
            } else {
                b.putString("intent_internal_url", nav.getInternalUrl());
            }
            b.putString("intent_error_internal_url", nav.getErrorInternalUrl());

            // The bundle is attached only when a target frame is found, and the result goes to
            // replaceSelf either way.
            Fragment panel = BelsatroNavigationData.getTargetFrame(this.getContext(), b);
            if(panel != null) {
                panel.setArguments(b);
            }
            // The target panel replaces the shop screen.
            this.replaceSelf(panel, false);
        }
    }
}
