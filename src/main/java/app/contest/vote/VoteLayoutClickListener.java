package app.contest.vote;

import android.view.View;

/**
 * Button clicks of a {@link ContestVoteLayout}, picked by kind. Kind 0: start again at the first
 * participant. Kind 1: the next participant. Kind 2: skip the current card. Kind 3: the previous
 * participant, not before the first.
 */
public final class VoteLayoutClickListener implements View.OnClickListener {
    public final ContestVoteLayout layout;
    public final int kind;

    public VoteLayoutClickListener(ContestVoteLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ContestVoteLayout layout = this.layout;
        // Kinds 1 and 2 both fall to default and step forward. No upper bound is checked here.
        switch (this.kind) {
            case 0:
                layout.position = 0;
                break;
            case 3:
                // Keeps position at 0 or above.
                if (layout.position > 0) {
                    layout.position--;
                }
                break;
            default:
                layout.position++;
        }
        // Rebinds after every kind so the new position shows.
        layout.bindContest();
    }
}
