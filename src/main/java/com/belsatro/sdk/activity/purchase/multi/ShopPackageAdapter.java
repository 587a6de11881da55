/*
 * Shows shop vote packages, plus an optional out-of-free-votes row, in a RecyclerView where one
 * package can be picked. Each add() call can move a shared baseline, the package with the highest
 * price per vote, and every package row shows its per-vote price and its saving against that
 * baseline. Shop, contest data and participant come in through setters and are read at bind time,
 * so they should be set before rows bind. The out-of-free-votes row either counts down a free-vote
 * cooldown once per second, unlocking a vote click when it ends, or shows the renew schedule.
 */
package com.belsatro.sdk.activity.purchase.multi;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.purchase.BelsatroShopFragment;
import com.belsatro.sdk.activity.purchase.ShopFormatter;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.RenewFreeVote;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ShopPackageAdapter extends AdvancedAbstractAdapter<BelsatroShopPackage, RecyclerView.ViewHolder> {

    public static final int TYPE_SHOP_PACKAGE = 0;
    public static final int TYPE_OUT_OF_FREE_VOTES = 1;

    /**
     * Passed to BelsatroVideoView.getDimensFromRatio to size every row frame, packages and
     * out-of-free-votes alike.
     */
    private static final float ASPECT_RATIO = 0.75F;

    private BelsatroShop shop;
    /**
     * While true, onBindRowHolder skips the selection refresh, so rows keep the gold frame state
     * they last showed.
     */
    private boolean selectionLocked = false;
    /**
     * Baseline price and vote count of the dearest package per vote added so far; a count of zero
     * means no package has been added yet.
     */
    private long baselinePackageCount = 0;
    private long baselinePackagePrice = 0;
    private BelsatroContestData contestData;
    private BelsatroContestParticipant participant;

    public ShopPackageAdapter() {
        setMaxSelectCount(1);
        setDeSelectAllowed(false);
    }

    public void add(BelsatroShopPackage csp) {
        // Price per vote, e.g. 500 for 10 votes gives 50.
        double unitPrice = (double) csp.getPrice() / csp.getGet_votes_count();
        //set what is the base package for % calculation
        if(baselinePackageCount == 0 || unitPrice > (double) baselinePackagePrice / baselinePackageCount) {
            baselinePackagePrice = csp.getPrice();
            baselinePackageCount = csp.getGet_votes_count();
        }
        // The package key hash becomes the item id that getItemId, isSelected and onItemSelected
        // work with.
        add(csp.getPackage_key().hashCode(), csp);
    }

    public void addOutOfFreeVoteVH() {
        // Adds a null item under id 1 with its own view type; onBindRowHolder never reads the item
        // for this type.
        add(1,null,TYPE_OUT_OF_FREE_VOTES);
    }

    public boolean isSelectionLocked() {
        return selectionLocked;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The first pass lets the frame resolve its specs; the second forces the
                // ratio-derived width and height as exact sizes.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int[] dimens = BelsatroVideoView.getDimensFromRatio(this, widthMeasureSpec, heightMeasureSpec, ASPECT_RATIO);
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(dimens[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dimens[1], View.MeasureSpec.EXACTLY));
            }
        };

        // Every view type other than TYPE_OUT_OF_FREE_VOTES gets the package row layout.
        if(viewType != TYPE_OUT_OF_FREE_VOTES) {
            layout.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_purchase_product_row, layout, false));
            return new ShopPackageVH(layout);
        }

        layout.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_shop_out_of_free_votes, layout, false));
        return new OutOfFreeVotesVH(layout);
    }

    public void setContestData(BelsatroContestData contestData) {
        this.contestData = contestData;
    }

    public void setParticipant(BelsatroContestParticipant participant) {
        this.participant = participant;
    }

    public void setSelectionLocked(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    public void setShop(BelsatroShop shop) {
        this.shop = shop;
    }

    @Override
    protected void onBindRowHolder(@NonNull RecyclerView.ViewHolder holder, int position, BelsatroShopPackage item) {

        if(getItemViewType(position) != TYPE_OUT_OF_FREE_VOTES) {
            ShopPackageVH vh = (ShopPackageVH) holder;
            vh.update(item);
            // A locked adapter leaves the frame as it was, so a tap's notifyDataSetChanged does
            // not redraw which package is picked.
            if (!selectionLocked) {
                vh.setSelected(isSelected(holder.getItemId()));
            }
        }
        else {
            OutOfFreeVotesVH vh = (OutOfFreeVotesVH) holder;
            // Without contest data and a participant the row is shown but gets no click listener,
            // countdown or schedule text.
            if(contestData != null && participant != null) {
                holder.itemView.setOnClickListener(v -> {
                    // Votes for the set participant with shop opening turned off, then rebinds all
                    // rows.
                    BelsatroVoteService.getInstance().setVote(new BelsatroVoteService.VoteOptions(contestData.getContest_key(), participant.getParticipant_key()).setOpenShop(false));
                    notifyDataSetChanged();
                });
                // Starts unclickable; updateTime turns clicks on only once the cooldown has run
                // out.
                holder.itemView.setClickable(false);
                vh.update(contestData,participant);
            }

        }
    }

    public static class OutOfFreeVotesVH extends RecyclerView.ViewHolder {

        private static final long TIME_UPDATE_INTERVAL = 1000;

        private TextView titleTextView;
        TextView timeView;
        boolean cooldownMode;

        private long cooldownEndTime;

        /**
         * Ticks the countdown and re-posts itself only while in cooldown mode and attached, so a
         * detached view ends the chain.
         */
        private final Runnable timeUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                updateTime();

                if (cooldownMode && timeView.isAttachedToWindow()) {
                    //re post while the view is still attached.
                    timeView.postDelayed(this, TIME_UPDATE_INTERVAL);
                }
            }
        };

        public OutOfFreeVotesVH(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.belsatro_shop_out_of_free_votes_title_text);
            timeView = itemView.findViewById(R.id.belsatro_shop_oút_of_free_votes_cooldown_time_view);
        }

        private void updateTime() {
            if (cooldownMode) {
                // Clamped at zero so an end time in the past reads 00:00:00 instead of a negative
                // clock; e.g. 90,500 ms left shows 00:01:30.
                long ms = Math.max(cooldownEndTime - System.currentTimeMillis(), 0);
                // The remaining milliseconds are read as a UTC clock time so HOUR, MINUTE and
                // SECOND split the duration without a local offset. HOUR_OF_DAY is the 24-hour
                // field; durations of a day or more wrap.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTimeInMillis(ms);

                timeView.setText(String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
                // Stays locked while the shown time is above zero: 1000 ms left reads SECOND 1 and
                // locks, but 600 ms shows 00:00:00 and unlocks with the vote title.
                if (ms > 0 && (ms > 1000 || calendar.get(Calendar.SECOND) != 0)) {
                    itemView.setClickable(false);
                    titleTextView.setText(R.string.belsatro_out_of_free_votes);
                } else {
                    itemView.setClickable(true);
                    titleTextView.setText(R.string.belsatro_vote);
                }
            }
        }

        public void update(BelsatroContestData contestData, BelsatroContestParticipant participant) {
            // Cooldown mode needs a renew rule whose cooldown is positive; otherwise the row shows
            // the renew schedule.
            cooldownMode = contestData.getRenew_free_vote() != null && contestData.getRenew_free_vote().getCooldown() > 0;

            if (cooldownMode) {
                String contestKey = contestData.getContest_key();
                String participantKey = participant != null ? participant.getParticipant_key() : null;

                // The end time is read from Realm for this contest and participant key, which may
                // be null.
                cooldownEndTime = BelsatroRealmHelper.read(realm -> BelsatroVoteService.getCooldownEndTime(realm, contestKey, participantKey)).getData();

                // Shows the time at once rather than waiting for the first tick.
                updateTime();
                timeView.postDelayed(timeUpdateRunnable, TIME_UPDATE_INTERVAL);
            } else {
                Resources res = timeView.getResources();
                RenewFreeVote renewFreeVote = contestData.getRenew_free_vote();
                // With no renew rule or no renew time the view keeps whatever text it already had.
                if (renewFreeVote != null) {
                    int daysBetweenRenews = renewFreeVote.getDays_between();
                    Date dailyRenewVoteTime = renewFreeVote.getTime();
                    if (dailyRenewVoteTime != null) {
                        String dailyRenewTimeString = BelsatroUtil.time().timeFormatShort(dailyRenewVoteTime);

                        // A daily renew passes only the formatted time; longer gaps also pass the
                        // day count, e.g. 3 days gives quantity 3 with arguments "3" and the time.
                        if (daysBetweenRenews == 1) { //Once every day
                            timeView.setText(res.getQuantityString(R.plurals.belsatro_daily_renew, daysBetweenRenews, dailyRenewTimeString));
                        } else { //Once every other day etc.
                            timeView.setText(res.getQuantityString(R.plurals.belsatro_daily_renew, daysBetweenRenews, String.valueOf(daysBetweenRenews), dailyRenewTimeString));
                        }
                    }
                }
            }
        }
    }

    class ShopPackageVH extends RecyclerView.ViewHolder {

        private View clickView, goldFrame, innerFrame;
        private ImageView icon;
        private TextView unitCostText, titleText, descriptionText, bottomText, goldFrameUnitCostText;

        public ShopPackageVH(@NonNull View itemView) {
            super(itemView);

            clickView = itemView.findViewById(R.id.belsatro_purchase_row_click_layout);
            clickView.setOnClickListener(v -> {
                // Toggles this row's selection through the base adapter, then rebinds every row so
                // other rows' gold frames update.
                onItemSelected(!isSelected(getItemId()), getItemId());
                goldFrameUnitCostText.setSelected(true);
                notifyDataSetChanged();
            });
            goldFrame = itemView.findViewById(R.id.belsatro_purchase_row_gold_frame);
            innerFrame = itemView.findViewById(R.id.belsatro_purchase_row_inner_frame);
            icon = itemView.findViewById(R.id.belsatro_purchase_row_icon);
            goldFrameUnitCostText = itemView.findViewById(R.id.belsatro_purchase_row_top_gold_unit_cost_text);
            unitCostText = itemView.findViewById(R.id.belsatro_purchase_row_unit_cost_text);
            titleText = itemView.findViewById(R.id.belsatro_purchase_row_title_text);
            descriptionText = itemView.findViewById(R.id.belsatro_purchase_row_description_text);
            bottomText = itemView.findViewById(R.id.belsatro_purchase_row_bottom_text);
        }

        private void handleFreeVoteConditions(BelsatroShopPackage csp) {
            // Free packages show no per-vote price, saving or total.
            unitCostText.setText("");
            goldFrameUnitCostText.setText("");
            bottomText.setText("");
        }

        void setSelected(boolean selected) {
            // The gold frame and a white inner background mark the picked package.
            goldFrame.setVisibility(selected ? View.VISIBLE : View.GONE);
            innerFrame.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        }

        void update(BelsatroShopPackage csp) {
            csp.getImageChooser().setDefaultResource(R.drawable.belsatro_votes_large_package).to(icon);
            titleText.setText(String.valueOf(csp.getGet_votes_count()));
            descriptionText.setText(csp.getTitle());

            long packagePrice = csp.getPrice();

            // Handle free vote conditions (time, votes)
            if (packagePrice <= 0) {
                handleFreeVoteConditions(csp);
                return; // Free voting
            }

            double baselineUnitPrice = (double) baselinePackagePrice / baselinePackageCount;

            double myUnitPrice = (double)packagePrice / (double)csp.getGet_votes_count();

            // Saving against the baseline, truncated to an int: baseline 500/10 = 50 and this
            // package 500/20 = 25 gives (1 - 0.5) * 100 = 50; the baseline package itself gives 0.
            int savePercent = (int) ( ( 1 - (myUnitPrice / baselineUnitPrice) ) * 100);

            String savePercentText = "";
            // Only a positive saving gets text, so packages at or above the baseline price per
            // vote show none.
            if(savePercent > 0) {
                savePercentText = BelsatroSettings.getString(R.string.belsatro_save_money, savePercent) + " " + savePercent + "%";
            }

            unitCostText.setGravity(Gravity.CENTER);
            goldFrameUnitCostText.setGravity(Gravity.CENTER);

            // Per-vote price divided by 100 before formatting, e.g. 500 for 20 votes gives 0.25.
            double unitPrice = ((double) packagePrice / csp.getGet_votes_count()) / 100;
            BelsatroShopFragment.WildcardFormatter formatter = new ShopFormatter(shop, csp).setContestData(contestData).setParticipant(participant);

            // Without a shop the price texts are not set and keep their previous contents.
            if (shop != null) {
                // Fills {price} in the shop's currency template, appends "/" and the single-vote
                // label, then runs the result through the shop formatter's wildcards.
                String unitCostString = formatter.format(shop.getCurrency_template().replace("{price}", shop.formatPrice(unitPrice)) + "/" + unitCostText.getResources().getString(R.string.belsatro_single_vote));

                if (TextUtils.isEmpty(savePercentText)) {
                    unitCostText.setText(unitCostString);
                } else {
                    unitCostText.setText(String.format("%s | %s", unitCostString, savePercentText));
                }

                // The gold frame text joins both parts with a space even when there is no saving
                // text.
                goldFrameUnitCostText.setText(String.format("%s %s", unitCostString, savePercentText));
                // The package's full price, formatted with the same formatter and shop.
                bottomText.setText(csp.getPriceString(formatter, shop));
            }
        }
    }
}
