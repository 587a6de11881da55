package purchase;

import android.app.AlertDialog;

import app.base.BaseActivity;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;

import listener.ShopListener;
import util.ObjectUtil;

import java.util.List;

/**
 * The shop's packages, each with its price, in a dialog; the OK button buys the chosen package
 * through the shop manager, and the dialog that follows says whether it was bought (the subscription
 * shop's purchase panel has its answers told the same way).
 */
public final class ShopDialog implements ShopPurchaseListener {
    public final BelsatroShopData shop;
    public final ShopListener listener;
    public BelsatroContestData contest;
    public BelsatroParticipantData participant;
    public BaseActivity activity;
    /**
     * Starts at 0, so the first package is preselected when the dialog opens.
     */
    public int chosen;

    public ShopDialog(BelsatroShopData shop, ShopListener listener) {
        this.shop = shop;
        this.listener = listener;
    }

    public void show(String okButton) {
        List<BelsatroShopPackage> packages = shop.getPackages();
        String[] rows = new String[packages.size()];
        // One row per package in the shop's order, so row i stands for package i.
        for (int i = 0; i < rows.length; i++) {
            // Two spaces separate each package's title from its price.
            rows[i] = packages.get(i).getTitle() + "  " + packages.get(i).getPriceString();
        }
        // activity must be set before show, because the builder needs it as the context.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.shop_dialog_title)
                .setSingleChoiceItems(rows, chosen, (dialog, which) -> chosen = which)
                .setPositiveButton(okButton, (dialog, which) -> ((BelsatroShopManagerInterface) ObjectUtil.shopManager)
                        .buyVotes(activity, contest, participant, shop, packages.get(chosen)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onPurchaseSuccess(BelsatroPurchaseData purchaseData) {
        BelsatroPurchaseData.PurchaseVoteData vote = purchaseData.getVote();
        // Subscription shops report the package key; others report the vote count, or 0 when the
        // purchase carries no vote data.
        tell("subscription".equals(shop.getShopType()) ? BelsatroSdk.getStringRes(R.string.shop_subscribed, purchaseData.getPackageKey())
                : BelsatroSdk.getStringRes(R.string.shop_purchased, vote != null ? vote.getCount() : 0));
        // listener may be null; it is told only after a successful purchase.
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void onPurchaseError(BelsatroPurchaseData purchaseData, int errorCode, String errorMessage) {
        // Shows the error message only; the error code is not shown to the user.
        tell(BelsatroSdk.getStringRes(R.string.shop_not_purchased, errorMessage));
    }

    private void tell(String message) {
        // Also needs activity set; each result opens its own dialog with just an OK button.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
