/*
 * Shows a shop as a grid of purchasable packages below a header, and lets the user pick one
 * package and buy votes for a contest participant. onCreateView builds the adapter, header
 * containers and listeners, then the shop is loaded by the key in the fragment arguments, falling
 * back to the key carried by already-loaded contest data. The shop callback creates the header and
 * asks the shop manager for packages. A separate contest loader fills contestData and participant
 * when both a contest key and a participant key are given. The fields belsatroShop, contestData,
 * participant and selectedPackage are shared state that the inner header view holders read when
 * update() runs, and that state is reapplied on orientation changes.
 */
package com.belsatro.sdk.activity.purchase.multi;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.purchase.AbstractBelsatroShopManagerFragment;
import com.belsatro.sdk.activity.purchase.ShopFormatter;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.contest.skin.ContestDataLoader;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BelsatroMultiItemShopFragment extends AbstractBelsatroShopManagerFragment {

    /**
     * Starts as undefined, so the first configuration change that reports a portrait or landscape
     * orientation counts as a change and rebuilds the header and the grid.
     */
    private int previousOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Package-private, like purchaseButton and purchaseSpinner, because PurchaseErrorListener in
     * this package resets them directly.
     */
    ShopPackageAdapter adapter;
    private RecyclerView recyclerView;
    Button purchaseButton;
    ProgressBar purchaseSpinner;
    private ProgressBar packageLoadingSpinner;
    /**
     * The portrait container is created in code and inserted as adapter header 0, so it scrolls
     * with the packages. The landscape container comes from the layout. The single header view is
     * moved between the two.
     */
    private ViewGroup headerContainerPortrait;
    private ViewGroup headerContainerLandscape;

    // still valid data holders for updated views
    private BelsatroShop belsatroShop;
    /**
     * Filled by the contest loader in loadShopData; both stay null when no contest and participant
     * key are given or when loading fails.
     */
    private BelsatroContestData contestData;
    private BelsatroContestParticipant participant;
    private BelsatroShopPackage selectedPackage;

    /**
     * Created once, on the first shop load; later calls to createAndAttachHeader only reattach and
     * resize it and keep its original type.
     */
    private UpdateableViewHolder headerVH;

    /**
     * First visible grid position saved before an orientation rebuild so updateAdapter can scroll
     * back to it; -1 means unknown.
     */
    private int adapterPosition = -1;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pull-to-refresh passes 0 as the update interval, while the initial load passes -1, which
     * leaves the helper's interval unset.
     */
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        loadShopData(0L);
    };

    private final ShopPurchaseListener purchaseListener = new ShopPurchaseListener() {
        @Override
        public void onPurchaseError(BelsatroPurchaseData purchaseData, int errorCode, String errorMsg) {
            // On failure the controls that onBuyClick locked are restored so the user can pick
            // again and retry.
            purchaseSpinner.setVisibility(View.GONE);
            purchaseButton.setEnabled(true);
            adapter.setSelectionLocked(false);
        }

        @Override
        public void onPurchaseSuccess(BelsatroPurchaseData purchaseData) {
            purchaseSpinner.setVisibility(View.GONE);
            // A successful purchase closes the shop.
            finish();
        }
    };

    public BelsatroMultiItemShopFragment() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Read before the layout is rebuilt, because updateAdapter scrolls back to this position.
        adapterPosition = getCurrentAdapterPosition();
        // Only a real orientation change rebuilds; other configuration changes just record the
        // orientation.
        if (previousOrientation != newConfig.orientation) {
            if (belsatroShop != null) {
                // Moves the header into the container for the new orientation and recomputes its
                // height.
                createAndAttachHeader(belsatroShop);
                if (canUpdateHeader()) {
                    updateHeader();
                }
                // Recomputes the column count for the new width, then the full notify redraws
                // every cell.
                updateAdapter();
                adapter.notifyDataSetChanged();
            }
        }
        previousOrientation = newConfig.orientation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choicley_shop_fragment_multi_item, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.belsatro_shop_fragment_multi_item_swipe_refresh);

        // Without a shop manager no listener or view is wired, so the fragment closes right away
        // and the remaining view fields stay null.
        if (shopManager == null) {
            logError("Unable to open shop, ShopManager is null");
            finish();
            return rootView;
        }

        final Context context = inflater.getContext();

        // Registered under the shop key so purchase results for this shop reach purchaseListener.
        shopManager.setShopPurchaseListener(getShopKey(), purchaseListener);

        recyclerView = rootView.findViewById(R.id.belsatro_purchase_recycler);
        packageLoadingSpinner = rootView.findViewById(R.id.belsatro_purchase_fragment_package_loading_spinner);
        purchaseButton = rootView.findViewById(R.id.belsatro_purchase_button);
        purchaseSpinner = rootView.findViewById(R.id.belsatro_purchase_button_spinner);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        recyclerView.setHasFixedSize(true);
        adapter = new ShopPackageAdapter();
        recyclerView.setAdapter(adapter);

        headerContainerPortrait = new FrameLayout(context);
        headerContainerPortrait.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerContainerLandscape = rootView.findViewById(R.id.belsatro_shop_fragment_header_container_landscape);
        // Initial visibility must match the orientation, because the header is attached to one
        // container only later, once the shop arrives.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerContainerPortrait.setVisibility(View.GONE);
            headerContainerLandscape.setVisibility(View.VISIBLE);
        } else {
            headerContainerPortrait.setVisibility(View.VISIBLE);
            headerContainerLandscape.setVisibility(View.GONE);
        }

        adapter.addHeader(0, headerContainerPortrait);

        // Returning false in every case; while a purchase is running (selection locked) the tap is
        // ignored and the selection stays unchanged.
        adapter.setSelectListener((selected, adapterID) -> {
            if (adapter.isSelectionLocked()) {
                return false;
            }
            // A deselect clears the package, which disables the buy button below.
            selectedPackage = selected ? adapter.getItemForID(adapterID) : null;

            if (selectedPackage != null) {
                purchaseButton.setEnabled(true);
            } else {
                purchaseSpinner.setVisibility(View.GONE);
                purchaseButton.setEnabled(false);
            }

            // Only the participant header shows package-dependent data (votes gained), so the
            // article header is not redrawn here.
            if (headerVH != null && canUpdateHeader() && headerVH.shouldBeUpdatedOnPackageSelection()) {
                headerVH.update();
            }

            return false;
        });

        purchaseButton.setOnClickListener(this::onBuyClick);

        analyticsContestOpen();

        // Initialize adapter
        updateAdapter();

        // Ends in the override below, which starts the first shop load.
        updateContent();

        return rootView;
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        // -1 keeps the shop helper's own update interval, since loadShopData sets an interval only
        // for values of 0 or more.
        loadShopData(-1L);
    }

    /**
     * Sends a shop event carrying the contest, participant and shop keys, tied to this fragment's
     * lifecycle; nothing is sent without a shop key.
     */
    private void analyticsContestOpen() {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        final String shopKey = args.getString("intent_shop_key", null);
        if (TextUtils.isEmpty(shopKey)) {
            logWarn("Unable to make analytics, ShopData is null");
            return;
        }
        final String contestKey = args.getString("intent_contest_key", null);
        final String participantKey = args.getString("intent_participant_key", null);
        BelsatroAnalytic.event("shop")
                .setAction("open", "close")
                .addData("contest", contestKey)
                .addData("participant", participantKey)
                .addData("key", shopKey)
                .startObservingLifecycle(this);
    }

    /**
     * The header may update only when the data it needs is present and no other data is. For
     * example, the participant header needs both contest data and participant, so it waits until
     * both have loaded. The article header needs neither, so it returns false once a participant
     * has loaded.
     */
    private boolean canUpdateHeader() {
        if (headerVH == null || belsatroShop == null) {
            return false;
        }
        // Check if current data is available if needed
        if ((participant != null) != headerVH.needsParticipantData()) {
            return false;
        }
        // Check if current data is available if needed
        if ((contestData != null) != headerVH.needsContestData()) {
            return false;
        }
        return true;
    }

    /**
     * Builds the header view holder on the first call and, on every call, detaches it from both
     * containers before adding it to the one for the current orientation. A view can only have one
     * parent, so the detach must come first.
     */
    private void createAndAttachHeader(BelsatroShop shop) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        if (headerVH != null) {
            headerContainerPortrait.removeView(headerVH.itemView);
            headerContainerLandscape.removeView(headerVH.itemView);
        }

        final boolean isArticleHeader = isArticleHeader(shop);
        final int currentOrientation = context.getResources().getConfiguration().orientation;

        if (headerVH == null) {
            if (isArticleHeader) {
                headerVH = new ArticleHeaderVH(LayoutInflater.from(context).inflate(R.layout.shop_header_article, null, false));
            } else {
                headerVH = new ParticipantHeaderVH(LayoutInflater.from(context).inflate(R.layout.shop_header_participant, null, false));
            }
        }

        // Article headers and landscape headers fill their container. The portrait participant
        // header gets a fixed aspect ratio: a 1080 px wide window gives 1080 / 1.44 = 750 px of
        // height.
        if (isArticleHeader || currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerVH.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            float width = BelsatroUtil.view().getWindowWidth(context);
            headerVH.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(width / ParticipantHeaderVH.ASPECT_RATIO)));
        }

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerContainerLandscape.addView(headerVH.itemView, 0);
            headerContainerPortrait.setVisibility(View.GONE);
            headerContainerLandscape.setVisibility(View.VISIBLE);
        } else {
            headerContainerPortrait.addView(headerVH.itemView, 0);
            headerContainerLandscape.setVisibility(View.GONE);
            headerContainerPortrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns -1 before updateAdapter has installed a GridLayoutManager.
     */
    private int getCurrentAdapterPosition() {
        GridLayoutManager layoutManager = null;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1;
    }

    /**
     * selectedPackage is refreshed from the adapter first, because the header's update() reads
     * that field.
     */
    private void updateHeader() {
        selectedPackage = getSelectedPackage();
        if (headerVH != null) {
            headerVH.update();
        }
    }

    /**
     * Returns the last non-null package met while iterating the adapter's selected set, or null
     * when the set is null or empty; with a single selection that is the selected package.
     */
    private BelsatroShopPackage getSelectedPackage() {
        Set<BelsatroShopPackage> selectedPackages = adapter.getSelected();
        BelsatroShopPackage selected = null;

        if (selectedPackages != null) {
            for (BelsatroShopPackage shopPackage: selectedPackages) {
                if (shopPackage != null) {
                    selected = shopPackage;
                }
            }
        }
        return selected;
    }

    // TODO: Get optimal column count with correct width.
    private void updateAdapter() {
        if (getContext() == null) {
            return;
        }

        float widthHint = 1f;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthHint = 0.5f;
        }

        final Resources packagesResources = BelsatroSettings.getContext().getResources();
        int optimalColumnCount = BelsatroSettings.config().getOptimalColumnCount(getContext(),
                packagesResources.getDimension(R.dimen.belsatro_purchase_product_row_width),
                packagesResources.getDimension(R.dimen.belsatro_purchase_product_row_min_width),
                widthHint);
        GridLayoutManager layoutManager = null;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }
        if (layoutManager == null) {
            layoutManager = adapter.getGridLayoutManager(getContext(), optimalColumnCount);
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter.setColumnCount(optimalColumnCount);

        logDebug("Column count = " + optimalColumnCount);

        // Scroll to correct position to prevent scroll changes on config changes
        if (adapterPosition >= 0 && adapterPosition < adapter.getRealItemCount()) {
            recyclerView.scrollToPosition(adapterPosition);
        }
    }

    /**
     * Loads the shop, then its packages, and in parallel loads the contest and participant when
     * both keys are in the arguments. The two results can arrive in any order, which is why both
     * callbacks go through canUpdateHeader.
     */
    private void loadShopData(long updateInterval) {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        final String intentShopKey = getShopKey();
        logDebug("open Shop[%s]", intentShopKey);

        String shopKey = intentShopKey;

        // The contest's shop key is only available when contest data was loaded by an earlier
        // call, such as before a pull-to-refresh.
        if (TextUtils.isEmpty(shopKey) && contestData != null) {
            shopKey = contestData.getShop_key();
        }
        if (TextUtils.isEmpty(shopKey)) {
            // Stops the refresh indicator, since no load will start to stop it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        setIsLoadingPackages(true);

        BelsatroSdkHelper<BelsatroShop> shopHelper = BelsatroSDK.shop().getShop(shopKey)
                .onData(belsatroShop -> {
                    // Stopped before the null check so an empty result still ends the refresh
                    // gesture.
                    swipeRefreshLayout.setRefreshing(false);
                    if (belsatroShop == null) {
                        return;
                    }
                    this.belsatroShop = belsatroShop;
                    // Uses the shop's own button template when it is non-empty, otherwise the
                    // default buy text, and fills it from the current package, contest and
                    // participant.
                    final String buttonTmpl = TextUtils.isEmpty(belsatroShop.getOk_button_template()) ?
                            BelsatroSettings.getString(R.string.belsatro_buy) : belsatroShop.getOk_button_template();
                    purchaseButton.setText(new ShopFormatter(belsatroShop, selectedPackage)
                            .setContestData(contestData)
                            .setParticipant(participant)
                            .format(buttonTmpl));

                    adapter.setShop(belsatroShop);
                    createAndAttachHeader(belsatroShop);

                    if (canUpdateHeader()) {
                        updateHeader();
                    }

                    shopManager.loadPackages(belsatroShop, packages -> {
                        // Clear old adapter data and add new packages
                        adapter.clear();

                        adapter.addHeader(0, headerContainerPortrait);
                        if (contestData != null && contestData.isRenewEnabled()) {
                            adapter.addOutOfFreeVoteVH();
                        }

                        for (int i = 0; i < packages.size(); i++) {
                            adapter.add(packages.get(i));
                        }
                        // The loading spinner is hidden only here, after the packages are added.
                        setIsLoadingPackages(false);
                        adapter.notifyDataSetChanged();
                    });
                })
                .onError((errorCode, errorMsg) -> {
                    swipeRefreshLayout.setRefreshing(false);
                });
        if (updateInterval >= 0) {
            shopHelper.setUpdateInterval(updateInterval);
        }
        shopHelper.load();

        // Load Contest Votes for participant if contest key and participant key are defined
        final String contestKey = args.getString("intent_contest_key", null);
        final String participantKey = args.getString("intent_participant_key", null);

        // Contest votes are loaded only when both keys are present; otherwise contestData and
        // participant keep their current values.
        if (TextUtils.isEmpty(contestKey) || TextUtils.isEmpty(participantKey)) {
            return;
        }

        new ContestDataLoader.Builder()
                .setContestKey(contestKey)
                .setSingleParticipantKey(participantKey)
                .setDataUpdateInterval(TimeUnit.DAYS.toMillis(7))
                .setActiveDataUpdateInterval(TimeUnit.DAYS.toMillis(7))
                .setNeedsActiveData(false)
                .build()
                .setOnDataListener((contestData1, participants) -> {
                    this.contestData = contestData1;
                    if (participants != null) {
                        // Only the first participant is used, since a single participant key was
                        // requested.
                        BelsatroContestParticipant participant = participants.get(0);
                        this.participant = participant;
                    } else {
                        this.participant = null;
                    }
                    adapter.setContestData(contestData);
                    adapter.setParticipant(participant);
                    // Item 0 is the header row, so only that row is redrawn.
                    if (headerVH != null && canUpdateHeader()) {
                        updateHeader();
                        adapter.notifyItemChanged(0);
                    }
                })
                .setOnErrorListener((errorCode, errorMsg) -> {
                    // On failure both values are cleared, but the adapter and header keep whatever
                    // they last showed.
                    this.contestData = null;
                    this.participant = null;
                })
                .load();
    }

    private String getShopKey() {
        final Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        return args.getString("intent_shop_key", null);
    }

    private void onBuyClick(View v) {
        final BelsatroShopPackage shopPackage = getSelectedPackage();
        final BelsatroBaseActivity activity = (BelsatroBaseActivity) getBaseActivity();
        // A purchase needs an activity, a loaded shop, a selected package and a participant; if
        // any is missing the tap does nothing.
        if (activity == null || belsatroShop == null || shopPackage == null || participant == null) {
            return;
        }
        // The button, spinner and selection lock stay in this state until purchaseListener reports
        // success or error.
        purchaseButton.setEnabled(false);
        purchaseSpinner.setVisibility(View.VISIBLE);
        adapter.setSelectionLocked(true);
        if (participant != null) {
            shopManager.buyVotes(activity, contestData, participant, belsatroShop, shopPackage);
        } else {
            logWarn("Unknown purchase action, no participant given");
            Toast.makeText(getBaseActivity(), "Unknown purchase action", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An article header is used only for shops of type participant_vote that carry an article;
     * every other shop gets the participant header.
     */
    private static boolean isArticleHeader(BelsatroShop shop) {
        return shop.getArticle() != null && "participant_vote".equals(shop.getShop_type());
    }

    private void setIsLoadingPackages(boolean isLoading) {
        packageLoadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    // #################################################################
    // # Classes
    // #################################################################

    private abstract static class UpdateableViewHolder extends RecyclerView.ViewHolder {

        UpdateableViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Update Header from the fragment's current data, which can be null.
         */
        abstract void update();

        /**
         * Check if ViewHolder uses contest data to populate the view.
         */
        abstract boolean needsContestData();

        /**
         * Check if ViewHolder uses participant data to populate the view.
         */
        abstract boolean needsParticipantData();

        /**
         * Returns true if ViewHolder needs to be updated on package selection change
         */
        abstract boolean shouldBeUpdatedOnPackageSelection();
    }

    /**
     * Non-static, so update() reads the fragment's current shop, package, contest and participant
     * fields directly.
     */
    private class ParticipantHeaderVH extends UpdateableViewHolder {

        /**
         * Width divided by height of the portrait header image.
         */
        static final float ASPECT_RATIO = 1.44f;

        ViewGroup loadingSpinnerLayout;
        BelsatroParallaxImageView participantImageView;
        ImageView myChoiceIconImageView;
        BelsatroVoteCountStar goldVoteCountStar;
        BelsatroVoteCountStar greenVoteCountStar;
        BelsatroVoteCountStar goldVoteGetCountStar;
        TextView titleTextView;
        TextView descriptionTextView;

        ParticipantHeaderVH(View itemView) {
            super(itemView);
            loadingSpinnerLayout = itemView.findViewById(R.id.shop_header_participant_loading_spinner_layout);
            participantImageView = itemView.findViewById(R.id.shop_header_participant_image_parallax);
            myChoiceIconImageView = itemView.findViewById(R.id.shop_header_participant_my_choice_icon);
            greenVoteCountStar = itemView.findViewById(R.id.shop_header_participant_green_vote_count_star);
            goldVoteCountStar = itemView.findViewById(R.id.shop_header_participant_gold_vote_count_star);
            goldVoteGetCountStar = itemView.findViewById(R.id.shop_header_participant_gold_vote_get_count_star);
            titleTextView = itemView.findViewById(R.id.shop_header_participant_title);
            descriptionTextView = itemView.findViewById(R.id.shop_header_participant_description);

            // Offsets the parallax by the action bar height.
            participantImageView.setParallaxTopOffset(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.belsatro_actionbar_height));

            // Shows the spinner until the first update() call.
            setParticipantIsLoading(true);
        }

        private void setParticipantIsLoading(boolean isLoading) {
            loadingSpinnerLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void update() {
            if (selectedPackage != null) {
                // Shows how many votes the selected package gives, or blank when nothing is
                // selected.
                goldVoteGetCountStar.setText(BelsatroUtil.text().formatNumber(selectedPackage.getGet_votes_count()));
            } else {
                goldVoteGetCountStar.setText("");
            }

            // The shop image takes priority; the participant image is used only when the shop has
            // none.
            ImageIdentifierInterface imageId = null;
            if (belsatroShop != null) {
                imageId = belsatroShop.getImage();
            }

            // Without a participant every participant field is blanked and hidden.
            if (participant == null) {
                participantImageView.setImageBitmap(null);
                imageService.clearTag(participantImageView);

                goldVoteCountStar.setVisibility(View.GONE);

                titleTextView.setText("");
                descriptionTextView.setText("");

                myChoiceIconImageView.setVisibility(View.GONE);
                greenVoteCountStar.setText("");
                goldVoteCountStar.setText("");
                greenVoteCountStar.setVisibility(View.GONE);
                goldVoteCountStar.setVisibility(View.GONE);
            } else {
                if (imageId == null) {
                    imageId = participant.getImage();
                }
                if (imageId != null) {
                    imageService.setImage(imageId.getImageChooser(), participantImageView);
                }

                String titleTmpl = null;
                String descriptionTmpl = null;

                if (belsatroShop != null) {
                    titleTmpl = belsatroShop.getTitle_template();
                    descriptionTmpl = belsatroShop.getDescription_template();
                }

                // Falls back to the default buy-more title and premium-votes description when the
                // shop has no template.
                if (titleTmpl == null) {
                    titleTmpl = BelsatroSettings.getString(R.string.belsatro_buy_more);
                }
                if (descriptionTmpl == null) {
                    descriptionTmpl = BelsatroSettings.getString(R.string.belsatro_premium_votes);
                }

                titleTextView.setText(new ShopFormatter(belsatroShop, selectedPackage)
                        .setContestData(contestData)
                        .setParticipant(participant)
                        .format(titleTmpl));

                descriptionTextView.setText(new ShopFormatter(belsatroShop, selectedPackage)
                        .setContestData(contestData)
                        .setParticipant(participant)
                        .format(descriptionTmpl));

                if (participant.hasVoted()) { // TODO: Check if user already voted even when there is no contest data?
                    myChoiceIconImageView.setVisibility(View.VISIBLE);
                } else {
                    myChoiceIconImageView.setVisibility(View.GONE);
                }
                // Each vote star is shown only for counts above zero, but its text is always set,
                // for example 0 for a hidden star.
                int myVotes = participant.getMy_free_vote_count();
                if (myVotes > 0) {
                    greenVoteCountStar.setVisibility(View.VISIBLE);
                } else {
                    greenVoteCountStar.setVisibility(View.GONE);
                }
                greenVoteCountStar.setText(BelsatroUtil.text().formatNumber(myVotes));

                myVotes = participant.getMy_star_vote_count();
                if (myVotes > 0) {
                    goldVoteCountStar.setVisibility(View.VISIBLE);
                } else {
                    goldVoteCountStar.setVisibility(View.GONE);
                }
                goldVoteCountStar.setText(BelsatroUtil.text().formatNumber(myVotes));
            }
            // Hidden after every update, even when no participant is known.
            setParticipantIsLoading(false);
        }

        /**
         * The participant header needs both contest data and participant, so canUpdateHeader waits
         * for both.
         */
        @Override
        public boolean needsContestData() {
            return true;
        }

        @Override
        public boolean needsParticipantData() {
            return true;
        }

        @Override
        public boolean shouldBeUpdatedOnPackageSelection() {
            return true;
        }
    }

    /**
     * Shows the shop's article with thumbnails; since it uses no contest or participant data and
     * ignores package selection, it updates only from the shop.
     */
    private class ArticleHeaderVH extends UpdateableViewHolder {

        private final BelsatroArticleView articleView;

        ArticleHeaderVH(View itemView) {
            super(itemView);
            articleView = itemView.findViewById(R.id.shop_header_article_view);
            articleView.setThumbnails(true);
        }

        @Override
        public void update() {
            // A null article is passed through when no shop has loaded.
            articleView.update(belsatroShop != null ? belsatroShop.getArticle() : null);
        }

        @Override
        public boolean needsContestData() {
            return false;
        }

        @Override
        public boolean needsParticipantData() {
            return false;
        }

        @Override
        public boolean shouldBeUpdatedOnPackageSelection() {
            return false;
        }
    }
}
