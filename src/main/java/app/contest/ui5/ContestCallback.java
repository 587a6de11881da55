/*
 * Acts as the one callback object a ContestFragment hands to loaders, Realm transactions and image
 * requests, and turns each event into changes on that fragment's views. onSuccess and onUpdate
 * reload the contest data, and onError stops the loading state and shows a toast. After a
 * transaction, onAfterTransaction renders the title, text, state-dependent share card and
 * countdown, video and header image. runTransaction reads free-vote data inside Realm, and
 * onTransactionResult uses callbackType to choose how to read the result it receives.
 */
package app.contest.ui5;

import app.firebasesync.UpdateListener;
import app.net.ErrorListener;
import app.net.SuccessListener;
import app.vote.VoteService;


import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import image.BitmapCallback;
import image.ImageRequest;

import belsatro.sdk.core.BelsatroSdk;

import util.StringUtils;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public final class ContestCallback 
    implements SuccessListener, ErrorListener, UpdateListener, BelsatroRealmHelper.TransactionResultListener, 
    BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.OnAfterTransactionListener, BitmapCallback {

    public final ContestFragment fragment;
    /**
     * Selects the onTransactionResult branch: 3 expects a Boolean for the pending-purchase button,
     * and any other value expects the Pair built by runTransaction. The image listener made in
     * onAfterTransaction uses 7.
     */
    public final int callbackType;

    public ContestCallback(ContestFragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Hide loading indicator
        fragment.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode) {
        // errorCode is not read, so every failure shows the same connection-error toast.
        fragment.setLoadingState(false);

        // Show toast
        Toast.makeText(BelsatroSdk.getContext(), R.string.cc_connection_error, 
            Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdate() {
        // Reload data when updated
        fragment.reloadContestData();
    }

    @Override
    public void onAfterTransaction(boolean success) {
        // Update UI
        if(fragment.contestData == null) {
            // The success flag is not read; only a missing contestData stops rendering, and then
            // no view is touched.
            return;
        }

        ImageRequest request = BelsatroUtil.image().getImageChooser(fragment.contestData);

        String text = fragment.contestData.getText();
        String titleFont = BelsatroSdk.getStringRes(R.string.font_screen_title);
        String textFont = BelsatroSdk.getStringRes(R.string.font_screen_text);

        BelsatroStyle style = fragment.contestData.getStyle();
        // A style font key overrides both fonts: a style with key K sets the title and text to K,
        // while a null style or an empty key keeps the two screen resource fonts.
        if(style != null && !StringUtils.isEmpty(style.getFontKey())) {
            titleFont = style.getFontKey();
            textFont = titleFont;
        }

        BelsatroUtil.text(fragment.titleText)
                .html(fragment.contestData.getTitle())
                .setFont(titleFont);

        BelsatroUtil.text(fragment.subtitleText)
                .html(text)
                .setFont(textFont)
                .linkify()
                .setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        switch(BelsatroContestData.ContestState.getContestState(fragment.contestData)) {
            case SETUP:
            case ANNOUNCED:
                // Hide share card
                fragment.shareCard.setVisibility(View.GONE);
                break;
            case RUNNING:
                // Show share card and countdown prefix
                fragment.shareCard.setVisibility(View.VISIBLE);
                // Cleared because FINISHED sets fixedText on the same view, and this method can
                // run again on later reloads.
                fragment.countdownView.fixedText = null;
                fragment.countdownView.setPrefix(BelsatroSdk.getStringRes(
                    R.string.contest_voting_ends));
                break;
            case FINISHED:
                // Show share card and set fixed text
                fragment.shareCard.setVisibility(View.VISIBLE);
                fragment.countdownView.fixedText = BelsatroSdk.getStringRes(
                    R.string.contest_voting_ended);
                break;
        }

        // The end time is set in every state, including SETUP and ANNOUNCED where the share card
        // is hidden, and getContestConfig must be non-null here.
        fragment.countdownView.setEndTime(fragment.contestData.getContestConfig().getEnd());

        // Show video if set
        BelsatroVideoData video = fragment.contestData.getVideo();
        boolean videoExists = BelsatroVideoData.hasVideo(video);
        fragment.videoView.setVisibility(videoExists ? View.VISIBLE : View.GONE);
        if(videoExists) {
            fragment.videoView.setVideoData(video);
        }

        // Load image related to the contest
        request.loadListener = new ContestCallback(fragment, 7);
        request.into(fragment.parallaxImage);
    }

    @Override
    public void onSuccess() {
        // Stop loading indicator
        fragment.setLoadingState(false);

        // Reload data
        fragment.reloadContestData();
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Check if free vote is available and get time left until next one
        boolean canVoteFree = VoteService.canVoteFree(
            realm, fragment.contestData, null);

        // Availability is checked against the loaded contestData, but the next free time is looked
        // up by contestKey. The Pair order, Boolean then Long, must match the unpacking in
        // onTransactionResult.
        long nextFreeVoteTime = VoteService.getNextFreeVoteTime(
            realm, fragment.contestKey, null);

        // Return the two pieces of data
        return new Pair<>(canVoteFree, nextFreeVoteTime);
    }

    @Override
    public void onTransactionResult(Object result) {
        switch(this.callbackType) {
            case 3:
                Boolean pendingExists = (Boolean) result;

                // A null result counts as no pending purchase, so the button is hidden.
                if(pendingExists == null) {
                    pendingExists = Boolean.FALSE;
                }

                // Show pending purchase button if needed
                fragment.pendingPurchaseButton.setVisibility(pendingExists ? 
                    View.VISIBLE : 
                    View.GONE);
                break;
            default:
                Pair<Boolean, Long> data = (Pair<Boolean, Long>) result;
                boolean canVoteFree = false;
                // These defaults apply when the result is null: no free vote and a next time of
                // -1, which hides the timer even when the renewal conditions hold.
                long nextFreeVoteTime = -1L;

                if(data != null) {
                    canVoteFree = data.first;
                    nextFreeVoteTime = data.second;
                }

                // Show countdown timer if required
                if(fragment.contestData != null && fragment.contestData.isRenewEnabled() && 
                    fragment.contestData.getContestConfig().getFree()
                        .getMaxContest() > 0 && !canVoteFree) {
                    // Reached only when renewal is on, the contest allows at least one free vote,
                    // and no free vote is available now. The delay stays 0 when there is no renew
                    // config.
                    long delayMillis = 0;
                    BelsatroRenewFreeVote renewConfig = fragment.contestData.getContestConfig()
                        .getRenewFreeVote();

                    if(renewConfig != null) {
                        // Fixed delay in milliseconds has higher priority than days between
                        delayMillis = renewConfig.getCooldown();
                        // A cooldown of 0 or less falls back to whole days. For example, a
                        // cooldown of 0 with daysBetween 2 gives 172,800,000 ms.
                        if(delayMillis <= 0) {
                            delayMillis = TimeUnit.DAYS.toMillis(renewConfig.getDaysBetween());
                        }
                    }

                    // A negative next time, such as the -1 default, means there is no known next
                    // free vote, so the timer is hidden rather than started.
                    if(nextFreeVoteTime >= 0) {
                        fragment.countdownTimer.start(nextFreeVoteTime, delayMillis);
                        fragment.countdownTimer.setVisibility(View.VISIBLE);
                    } else {
                        fragment.countdownTimer.setVisibility(View.GONE);
                    }
                } else {
                    fragment.countdownTimer.setVisibility(View.GONE);
                }
        }
    }
}
