/*
 * Binds one sub-rating row of a ContestRatingFragment2 and reacts to its rating bar. Each change
 * sets the parent's pendingSubmit, calls updateSubmitState(1) and shows the value; when a result
 * callback is set, it also reports the weighted total of all rows.
 */
package app.contest.rating;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

import java.util.ArrayList;

import app.contest.vote.FloatValueListener;

public final class SubRatingHolder implements FloatValueListener {

    public final ContestRatingFragment2 parent;
    public final TextView titleLabel;
    public final BelsatroRatingBar ratingBar;
    public final TextView scoreLabel;
    public final String key;
    /**
     * Points this row adds to the total when its bar is at its maximum rating.
     */
    public int weight;

    public SubRatingHolder(ContestRatingFragment2 parent, View view, String key) {
        this.parent = parent;
        this.key = key;
        titleLabel = view.findViewById(R.id.csrv_title_text);
        ratingBar = view.findViewById(R.id.csrv_rating_bar);
        scoreLabel = view.findViewById(R.id.csrv_score_text);
        ratingBar.setOnRatingChangeListener(this);
    }

    @Override
    public final void onValueChanged(float value) {
        int sum = 0;
        int defaultState = ContestRatingFragment2.DEFAULT_STATE;
        parent.updateSubmitState(1);
        parent.pendingSubmit = true;

        final String format = String.format("%.1f", value);
        scoreLabel.setText(format);
        if (parent.resultCallback != null) {
            // weighted total of all sub-ratings, each part truncated to a whole number
            for (SubRatingHolder child : (ArrayList<SubRatingHolder>) parent.subRatingRows) {
                // Example: a row at its maximum with weight 10 adds 10. The sum covers every row
                // in subRatingRows, not only the one that changed.
                sum += (int) (child.ratingBar.getRating() / child.ratingBar.getMaxRating() * child.weight);
            }

            parent.resultCallback.onResult(sum);
        }
    }
}
