package app.compare;

import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;

import java.util.Comparator;

/**
 * Orders participants of a rating contest. Kind 1: highest average rating first, the average
 * scaled onto the contest's rating scale (VoteService.computeAverageRating).
 */
public final class RatingComparator implements Comparator<Object> {
    public final BelsatroRatingConfig rating;
    public final int kind;

    public RatingComparator(BelsatroRatingConfig rating, int kind) {
        this.rating = rating;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 1:
            default:
                // Passing second before first sorts descending: averages 4.5 and 3.0 put 4.5
                // first. Averages are recomputed on every comparison.
                return Float.compare(VoteService.computeAverageRating(rating, (BelsatroParticipantData) second),
                        VoteService.computeAverageRating(rating, (BelsatroParticipantData) first));
        }
    }
}
