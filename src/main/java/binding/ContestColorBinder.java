package binding;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.contest.binding.ParticipantBinder;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

/**
 * Colors a view of a participant row, picked by mode: the title (default) shows the participant's
 * title, mode 2 its position in the ranking, mode 3 tints the vote icon. Text views take color as
 * text color, image views as tint.
 */
public final class ContestColorBinder implements ParticipantBinder {
    public final View view;
    public final int mode;
    /**
     * The color is black until the caller sets it, and bind applies whatever is set at the time it
     * runs.
     */
    public int color = Color.BLACK;

    public ContestColorBinder(View view) {
        this(view, 0);
    }

    public ContestColorBinder(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void bind(BelsatroContestData contestData, BelsatroParticipantData participant) {
        // A view that is neither a TextView nor an ImageView is left untouched.
        if (this.view instanceof TextView) {
            TextView text = (TextView) this.view;
            // Mode 2 shows the ranking position as a number, e.g. "3" for third place.
            if (this.mode == 2) {
                text.setText(String.valueOf(participant.getVoteCountData().getPosition()));
            } else if (this.mode != 3) {
                text.setText(participant.getTitle());
            }
            text.setTextColor(this.color);
        } else if (this.view instanceof ImageView) {
            ((ImageView) this.view).setColorFilter(this.color);
        }
    }

    @Override
    public void applyStyle(StyleUtilEngine styleEngine) {
    }
}
