/*
 * Receives shop-related callbacks for one ContestShopFragment and writes the results back into it.
 * Participant changes set the fragment's contest and participant, a request re-runs openShop, and
 * shop data opens a purchase dialog registered with the shop manager.
 */
package app.shop;

import app.contest.vote.ContestDataListener2;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;

import data.loader.DataCallback;

import listener.ShopListener;

import purchase.ShopDialog;

import belsatro.sdk.core.BelsatroSdk;

import util.ObjectUtil;
import util.StringUtils;

import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;

import java.util.List;

/**
 * Handles data loading for the contest shop of {@link ContestShopFragment}.
 */
public final class ShopCallback implements DataCallback, ContestDataListener2, ShopListener {

    public final ContestShopFragment fragment;

    public ShopCallback(ContestShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List<BelsatroParticipantData> participantData) {
        fragment.contest = contest;
        // Only the first participant is kept; an empty list throws IndexOutOfBoundsException.
        fragment.participant = participantData.get(0);
    }

    @Override
    public void onRequest() {
        fragment.openShop();
    }

    @Override
    public void onData(Object dataObject) {
        BelsatroShopData shop = (BelsatroShopData) dataObject;
        ContestShopFragment ref = fragment;
        // The refresh indicator stops even when no shop arrives.
        ref.refreshLayout.setRefreshing(false);

        if (shop == null) {
            return;
        }

        String okButton = shop.getOkButton().getText();
        if (StringUtils.isEmpty(okButton)) {
            // An empty button text falls back to a string resource.
            okButton = BelsatroSdk.getStringRes(2131951720);
        }

        ShopDialog dialog = new ShopDialog(shop, null);
        // The dialog gets whatever contest and participant the fragment holds at this moment,
        // either of which may be null.
        dialog.contest = ref.contest;
        dialog.participant = ref.participant;
        dialog.activity = ref.getBaseActivity();
        // After it is shown, the dialog is registered with the shop manager as the purchase
        // listener for this shop's key.
        dialog.show(okButton);
        ((BelsatroShopManagerInterface) ObjectUtil.shopManager).setShopPurchaseListener(shop.getKey(), dialog);
    }
}
