/*
 * Pushes contest and participant updates into the ContestParticipantsFragment that owns it; the
 * fragment attaches one instance to its ContestSync and another to its ContestDataPresenter.
 * onUpdate only tells the fragment it is ready. onParticipantsChanged styles the header card from
 * the contest when the fragment has a context, then rebuilds the adapter's items from the
 * participant list and clears the loading row. Both methods write straight into the fragment's
 * public header views and adapter, so those must exist before any update arrives.
 */
package app.contest.vote;

import android.content.Context;
import android.text.TextUtils;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.callback.ColorUtils;
import app.firebasesync.UpdateListener;
import androidx.core.content.ContextCompat;
import image.ImageLoader;
import util.StringUtils;

import java.util.List;

public final class ContestDataListener implements UpdateListener, ContestDataListener2 {
    public final ContestParticipantsFragment fragment;

    public ContestDataListener(ContestParticipantsFragment contestParticipantsFragment) {
        this.fragment = contestParticipantsFragment;
    }

    @Override
    public final void onUpdate() {
        int initialCount = ContestParticipantsFragment.INITIAL_COUNT;
        this.fragment.notifyReady();
    }

    @Override
    public final void onParticipantsChanged(BelsatroContestData contest, List participants) {
        int initialCount = ContestParticipantsFragment.INITIAL_COUNT;
        // A null contest returns before anything changes, so the list is not rebuilt and the
        // loading row stays visible.
        if (contest == null) {
            return;
        }
        Context context = this.fragment.getContext();
        // Header styling needs a context and is skipped while the fragment has none, but the
        // participant list below is still rebuilt.
        if (context != null) {
            // The fallback color resource is used unless the contest style carries a non-empty
            // primary color hex, which replaces it.
            int backgroundColor = ContextCompat.getColor(context, 2131099729);
            if (contest.getStyle() != null && !TextUtils.isEmpty(contest.getStyle().getPrimaryColor())) {
                backgroundColor = BelsatroUtil.color().hexToColor(contest.getStyle().getPrimaryColor());
            }
            this.fragment.backgroundCard.setCardBackgroundColor(backgroundColor);
            BelsatroStyle style = contest.getStyle();
            String textColorHex;
            Integer textColor;
            // A missing style, an empty text color or a null parse result all leave textColor
            // null, which the next check replaces with a color that contrasts with the background.
            if (style != null && !StringUtils.isEmpty(textColorHex = style.getTextColor())) {
                textColor = ColorUtils.parseColor(textColorHex);
            } else {
                textColor = null;
            }
            if (textColor == null) {
                textColor = BelsatroUtil.color().getContrastColor(backgroundColor);
            }
            // With no image, the view is cleared, its bitmap dropped and the view hidden (8 is
            // GONE), so a picture from an earlier update does not stay on screen.
            if (contest.getImage() != null) {
                this.fragment.contestImage.setVisibility(0);
                BelsatroUtil.image().getImageChooser(contest).into(this.fragment.contestImage);
            } else {
                ImageLoader.clear(this.fragment.contestImage);
                this.fragment.contestImage.setImageBitmap(null);
                this.fragment.contestImage.setVisibility(8);
            }
            String text = contest.getText();
            boolean hasText = !TextUtils.isEmpty(text);
            BelsatroUtil.text(this.fragment.descriptionText).html(text).textColor(textColor).setVisibility(hasText ? 0 : 8);
            BelsatroUtil.text(this.fragment.votesText).textColor(textColor);
            BelsatroUtil.image(this.fragment.votesIcon).changeIconTint(textColor);
            BelsatroUtil.text(this.fragment.titleText).html(contest.getTitle()).textColor(textColor);
            // The votes row is hidden when the contest hides votes, and also when there are zero
            // unique voters even if votes are shown.
            this.fragment.votesContainer.setVisibility(contest.isVotesHidden() ? 8 : 0);
            long uniqueVoterCount = contest.getVoteCountData().getUniqueVoterCount();
            if (uniqueVoterCount > 0) {
                // The long count is cast to int to pick the plural form, e.g. 3 voters gives "3 "
                // followed by the quantity string for 3.
                this.fragment.votesText.setText(uniqueVoterCount + " " + context.getResources().getQuantityString(2131820544, (int) uniqueVoterCount));
            } else {
                this.fragment.votesContainer.setVisibility(8);
            }
        }
        // Items are rebuilt from scratch on every update; null entries are skipped and each
        // participant is keyed by its own key.
        this.fragment.adapter.clearItems();
        this.fragment.adapter.payload = contest;
        if (participants != null) {
            for (int i = 0; i < participants.size(); i++) {
                BelsatroParticipantData participant = (BelsatroParticipantData) participants.get(i);
                if (participant != null) {
                    this.fragment.adapter.addItem(participant, participant.getKey());
                }
            }
        }
        this.fragment.logVerbose("Participants updated");
        // Clearing the loading state notifies the adapter itself; the final notify publishes the
        // rebuilt items.
        this.fragment.setLoadingParticipants(false);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
