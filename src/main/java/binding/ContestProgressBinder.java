package binding;

import app.contest.binding.ParticipantBinder;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

/** Shows a participant's share of all votes of the contest on a progress bar. */
public final class ContestProgressBinder implements ParticipantBinder {
    public final BelsatroProgressBar progressBar;

    public ContestProgressBinder(BelsatroProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void bind(BelsatroContestData contestData, BelsatroParticipantData participant) {
        // Max is the contest's total votes and progress is the participant's, so 25 of 100 votes
        // fills a quarter of the bar.
        this.progressBar.setMax(contestData.getVoteCountData().getTotalVoteCount());
        // progress is set as a field rather than through a setter, so invalidate is needed to
        // redraw.
        this.progressBar.progress = participant.getVoteCountData().getTotalVoteCount();
        this.progressBar.invalidate();
    }

    @Override
    public void applyStyle(StyleUtilEngine styleEngine) {
    }
}
