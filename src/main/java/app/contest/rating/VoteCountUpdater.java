/*
 * Callback that fills a ParticipantCardFragment's views. Kind 0 receives the Boolean from the
 * background bind task. It sets icon tint, visibility of counts and percentages, number, title,
 * remove-vote card and paid-vote button, then requests share data with a second updater of kind 1.
 * Any other kind receives that share data and configures the share button. Every value is read
 * from the owner's contest and participant fields at callback time, so both must be set when the
 * callback runs.
 */
package app.contest.rating;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.ui.util.ResultCallback;
import belsatro.sdk.core.BelsatroSdk;
import app.core.StateHolder;
import app.vote.IconTintUpdater;
import app.vote.VoteService;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class VoteCountUpdater implements ResultCallback {

    /**
     * 0 binds the whole card from the owner's data; any other value handles the share lookup
     * result.
     */
    public final int kind;
    public final ParticipantCardFragment owner;

    public VoteCountUpdater(ParticipantCardFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onResult(Object object) {
        switch (kind) {
            case 0:
                Boolean voteVisibility = (Boolean) object;
                BelsatroMyVotes myVotes = owner.participant.getVoteCountData().getMyVotes();
                long freeCount = myVotes.getFreeCount();
                long paidCount = myVotes.getPaidCount();
                long maxPaidVotesPerParticipant = owner.contest.getMaxPaidVotesPerParticipant();
                long maxPaidVotesInContest = owner.contest.getMaxPaidVotesInContest();
                // A positive contest-wide cap counts against all paid votes in the contest;
                // otherwise the per-participant cap counts against this participant. A contest cap
                // of 10 with 4 used leaves 6. With no contest cap, a participant cap of 3 with 3
                // used leaves 0.
                long remainingPaidVotes = maxPaidVotesInContest > 0 ? maxPaidVotesInContest - owner.contest.getVoteCountData().getMyVotes().getPaidCount() : maxPaidVotesPerParticipant - paidCount;
                boolean isVotesHidden = owner.contest.isVotesHidden();

                ImageView votesIcon = owner.votesIcon;
                BelsatroParticipantData currentParticipant = owner.participant;
                // Reading the shared instance makes sure VoteService is initialized
                VoteService voteService = VoteService.instance;
                int color = ContextCompat.getColor(votesIcon.getContext(), R.color.belsatro_theme_grey_400);
                if (currentParticipant != null) {
                    boolean hasVoted = currentParticipant.getVoteCountData().hasVoted();
                    int participantPaidCount = currentParticipant.getVoteCountData().getMyVotes().getPaidCount();
                    // The tint is computed off this callback by IconTintUpdater from whether the
                    // user voted and the paid count, with grey passed as a color.
                    StateHolder.execute(new IconTintUpdater(hasVoted, participantPaidCount, votesIcon, color, -1));
                }
                if (isVotesHidden) {
                    owner.votesIcon.setVisibility(View.GONE);
                } else {
                    owner.votesIcon.setVisibility(View.VISIBLE);
                }
                owner.voteButton.setContestKey(owner.contest.getKey());
                owner.voteButton.setParticipantKey(owner.participant.getKey());
                // A null result counts as false. INVISIBLE keeps the button's space in the layout.
                owner.voteButton.setVisibility(voteVisibility != null && voteVisibility ? View.VISIBLE : View.INVISIBLE);
                long totalVoteCount = owner.participant.getVoteCountData().getTotalVoteCount();
                BelsatroUtil.text(owner.voteCountText).formatNumber(totalVoteCount);
                boolean isVotesHidden2 = owner.contest.isVotesHidden();
                owner.voteCountText.setVisibility(isVotesHidden2 ? View.GONE : View.VISIBLE);
                // This participant's share of the contest's total votes, passed into the formatted
                // percentage string.
                int percentage = BelsatroUtil.text().getPercentage(totalVoteCount, owner.contest.getVoteCountData().getTotalVoteCount());
                owner.percentText.setText(owner.percentText.getContext().getString(R.string.belsatro_sdk_participants_vote_percentage, percentage));
                owner.percentText.setVisibility(isVotesHidden2 ? View.INVISIBLE : View.VISIBLE);
                owner.percentDivider.setVisibility(isVotesHidden2 ? View.INVISIBLE : View.VISIBLE);
                String title = owner.participant.getTitle();
                if (title != null) {
                    BelsatroUtil.text(owner.titleText).html(title);
                } else {
                    owner.titleText.setText(null);
                }
                String numberString = owner.participant.getNumberString();
                if (TextUtils.isEmpty(numberString)) {
                    // Falls back to the card position, so index 0 shows "1".
                    numberString = String.valueOf(owner.index + 1);
                }
                // The number is hidden only when votes are hidden and participants are ordered by
                // vote count. Otherwise it is always shown.
                if (!isVotesHidden2 || !"vote_count".equals(owner.contest.getContestConfig().getParticipantOrder())) {
                    owner.numberText.setText(numberString);
                    owner.numberText.setVisibility(View.VISIBLE);
                } else {
                    owner.numberText.setVisibility(View.GONE);
                    owner.numberText.setText(null);
                }
                // The remove card is raised and enabled only if removal is allowed, the user has
                // at least one vote here and the contest is running. Otherwise it stays in the
                // layout, invisible, flat and disabled.
                if (owner.contest.isRemoveVoteAllowed() && freeCount + paidCount > 0 && owner.contest.isRunning()) {
                    owner.voteCard.setVisibility(View.VISIBLE);
                    BelsatroUtil.view(owner.voteCard).changeViewElevation(BelsatroSdk.getContext().getResources().getDimensionPixelSize(R.dimen.belsatro_common_padding_xs));
                    owner.removeVoteButton.setEnabled(true);
                } else {
                    owner.voteCard.setVisibility(View.INVISIBLE);
                    BelsatroUtil.view(owner.voteCard).changeViewElevation(0);
                    owner.removeVoteButton.setEnabled(false);
                }
                if (!owner.contest.isPaidVoteAllowed() || !owner.contest.isRunning() || TextUtils.isEmpty(owner.contest.getShopKey())) {
                    BelsatroUtil.view(owner.paidVoteButton).setVisibility(View.INVISIBLE);
                    owner.paidVoteButton.setEnabled(false);
                } else {
                    owner.paidVoteButton.setEnabled(true);
                    // The button stays enabled even with no votes left, but it is dimmed. With 0
                    // remaining and a cap of 3, alpha is 0.2. A negative per-participant cap
                    // always keeps it at 1.0.
                    BelsatroUtil.view(owner.paidVoteButton).setVisibility(View.VISIBLE).changeViewAlpha((remainingPaidVotes > 0 || maxPaidVotesPerParticipant < 0) ? 1.0f : 0.2f);
                }
                // Ordering contests hide both dividers. Nothing here makes them visible again for
                // other types.
                if ("ordering".equals(owner.contest.getContestType())) {
                    owner.topDivider.setVisibility(View.GONE);
                    owner.bottomDivider.setVisibility(View.GONE);
                }
                BelsatroParticipantData participant = owner.participant;
                if (owner.shareButton != null) {
                    // A resource flag can turn sharing off. Otherwise the share data is fetched
                    // and delivered to a kind-1 updater.
                    if (!BelsatroSdk.getContext().getResources().getBoolean(R.bool.belsatro_sdk_settings_share_participant_enabled)) {
                        owner.logVerbose("Participant share disabled");
                        owner.shareButton.setVisibility(View.GONE);
                    } else {
                        BelsatroUtil.share().getShare(participant, new VoteCountUpdater(owner, 1));
                    }
                }
                break;
            default:
                BelsatroNavigationData data = (BelsatroNavigationData) object;
                // Without share data the button is removed. With data, its click listener comes
                // from that data, and the default share icon is used when it has no icon.
                owner.shareButton.setVisibility(data != null ? View.VISIBLE : View.GONE);
                if (data != null) {
                    owner.shareButton.setOnClickListener(data.getOnBelsatroClickListener());
                    if (data.getIcon() == null) {
                        owner.shareButton.setImageResource(R.drawable.belsatro_action_share);
                    } else {
                        BelsatroImageData icon = data.getIcon();
                        BelsatroUtil.image().getImageChooser(icon).into(owner.shareButton);
                    }
                }
                break;
        }
    }
}
