/*
 * Tracks the last contest key so that lastRatingId is cleared when the bound contest changes. On
 * each eligible bind it starts a database refresh of that contest's participants, whose result
 * goes through an ActionDispatcher to a ContestBinder of kind 2.
 */
package app.contest.binding;

import android.text.TextUtils;
import android.view.View;

import app.shop3.ContestBinder;
import app.vote.ActionDispatcher;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

/**
 * Shows the progress bar and refreshes the contest's participant data when the contest has no rating
 * configuration and its votes are visible; hides the progress bar otherwise.
 */
public final class RatingVisibilityBinder implements ParticipantBinder {

    public final BelsatroProgressBar progressBar;
    public String lastContestKey;
    public Long lastRatingId;

    public RatingVisibilityBinder(BelsatroProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        String currentContest = contest.getKey();
        // A null key or the same key keeps lastRatingId; only a switch to a different non-null
        // contest clears it. The key is stored even when it is null.
        if (currentContest != null && !TextUtils.equals(currentContest, lastContestKey))
            lastRatingId = null;
        lastContestKey = currentContest;

        BelsatroRatingConfig config = contest.getContestConfig().getRating();
        boolean hideRating = config != null || contest.isVotesHidden();

        if (!hideRating) {
            final ContestBinder ratingFetchCallback = new ContestBinder(this, participant, contest, 2);

            CacheEntry cacheEntry = CacheFactory.participantsHelper(contest.getKey(), null);
            cacheEntry.dataCallback = new ActionDispatcher(17, participant, ratingFetchCallback);
            // A new CacheEntry and callback are created on every qualifying bind, so repeated
            // binds of the same participant each trigger a refresh.
            cacheEntry.refreshFromDatabase(true);
        }
        progressBar.setVisibility(hideRating ? View.GONE : View.VISIBLE);
    }

    @Override
    public void applyStyle(StyleUtilEngine engine) {

    }
}
