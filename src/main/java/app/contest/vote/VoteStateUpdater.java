/*
 * Runnable that redraws one vote option, meaning its icon, count label and card, from counts
 * captured at construction. It draws one of three states: primary selection, secondary selection,
 * or unselected. Both selected states show the count label and a raised, opaque card. The
 * unselected state hides the label, lowers the card, makes it fully transparent and disables the
 * icon.
 */
package app.contest.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import androidx.core.content.ContextCompat;

public final class VoteStateUpdater implements Runnable {
    public final ImageView icon;
    public final boolean selected;
    public final TextView countText;
    public final int userVotes;
    public final int selectedVoteCount;
    public final int remainingFreeVotes;
    public final View card;
    public final boolean selectedSecondary;
    public final int selectedPrimaryCount;
    public final int selectedSecondaryCount;
    public final int selectedSecondaryReceiveCount;
    public final int receivedFreeVotesForOther;

    // freeVotes is accepted but not used
    public VoteStateUpdater(ImageView icon, boolean selected, TextView countText, int userVotes, int selectedVoteCount, int freeVotes, int remainingFreeVotes, View card, boolean selectedSecondary, int selectedPrimaryCount, int selectedSecondaryCount, int selectedSecondaryReceiveCount, int receivedFreeVotesForOther) {
        this.icon = icon;
        this.selected = selected;
        this.countText = countText;
        this.userVotes = userVotes;
        this.selectedVoteCount = selectedVoteCount;
        this.remainingFreeVotes = remainingFreeVotes;
        this.card = card;
        this.selectedSecondary = selectedSecondary;
        this.selectedPrimaryCount = selectedPrimaryCount;
        this.selectedSecondaryCount = selectedSecondaryCount;
        this.selectedSecondaryReceiveCount = selectedSecondaryReceiveCount;
        this.receivedFreeVotesForOther = receivedFreeVotesForOther;
    }

    @Override
    public final void run() {
        // The icon is enabled first, and only the unselected branch disables it again.
        this.icon.setEnabled(true);
        if (this.selected) {
            this.countText.setVisibility(View.VISIBLE);
            // When both counts are negative, a fixed string is shown; no remaining free votes or
            // exactly one user vote blanks the label. Otherwise the remaining count is shown
            // formatted, e.g. userVotes 3 with 2 remaining shows 2.
            if (this.userVotes < 0 && this.selectedVoteCount < 0) {
                this.countText.setText(2131951790);
            } else if (this.remainingFreeVotes <= 0 || this.userVotes == 1) {
                this.countText.setText(null);
            } else {
                BelsatroUtil.text(this.countText).formatNumber(this.remainingFreeVotes);
            }
            BelsatroUtil.image(this.icon).changeIconTint(Integer.valueOf(ContextCompat.getColor(this.icon.getContext(), 2131099735)));
            BelsatroUtil.view(this.card).changeViewElevation(this.card.getResources().getDimensionPixelSize(2131165818)).changeViewAlpha(1.0f);
        } else if (this.selectedSecondary) {
            this.countText.setVisibility(View.VISIBLE);
            // Secondary selection follows the same three rules using its own counts, and shows
            // free votes received for the other option.
            if (this.selectedPrimaryCount < 0 && this.selectedSecondaryCount < 0) {
                this.countText.setText(2131951790);
            } else if (this.receivedFreeVotesForOther <= 0 || this.selectedPrimaryCount == 1) {
                this.countText.setText(null);
            } else {
                BelsatroUtil.text(this.countText).formatNumber(this.receivedFreeVotesForOther);
            }
            BelsatroUtil.image(this.icon).changeIconTint(Integer.valueOf(ContextCompat.getColor(this.icon.getContext(), 2131099712)));
            BelsatroUtil.view(this.card).changeViewElevation(this.card.getResources().getDimensionPixelSize(2131165818)).changeViewAlpha(1.0f);
        } else {
            // An unselected option still takes the secondary tint when its secondary receive count
            // is positive, and the primary tint otherwise.
            if (this.selectedSecondaryReceiveCount > 0) {
                BelsatroUtil.image(this.icon).changeIconTint(Integer.valueOf(ContextCompat.getColor(this.icon.getContext(), 2131099712)));
            } else {
                BelsatroUtil.image(this.icon).changeIconTint(Integer.valueOf(ContextCompat.getColor(this.icon.getContext(), 2131099735)));
            }
            this.countText.setVisibility(View.GONE);
            BelsatroUtil.view(this.card).changeViewElevation(this.card.getResources().getDimensionPixelSize(2131165823)).changeViewAlpha(0.0f);
            this.icon.setEnabled(false);
        }
    }
}
