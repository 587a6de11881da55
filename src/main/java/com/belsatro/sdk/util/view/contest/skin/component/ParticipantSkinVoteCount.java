/*
 * Shows a participant's vote count as a formatted number and applies a style-driven text size and
 * color. onUpdate handles visibility and content. onUpdateStyle handles appearance, with
 * defaultTextColor as the fallback color.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public class ParticipantSkinVoteCount implements SkinComponent {

    private TextView voteCountText;
    private int defaultTextColor = Color.WHITE;

    public ParticipantSkinVoteCount(TextView voteCountText) {
        this.voteCountText = voteCountText;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        boolean voteCountVisible = !data.isVotesHidden();

        // INVISIBLE keeps the view's space, so the layout does not change when votes are hidden.
        voteCountText.setVisibility(voteCountVisible ? View.VISIBLE : View.INVISIBLE);

        // The count is written even while hidden, so the view already holds the current value when
        // votes become visible.
        BelsatroUtil.text(voteCountText).formatNumber(participant.getVote_count());
    }

    @Override
    public void onUpdateStyle(BelsatroStyle style) {

        int textSizeSp = 0;
        if (style != null) {
            textSizeSp = style.getText_size();
            // Converted from sp to pixels and later applied with COMPLEX_UNIT_PX to avoid scaling
            // twice. With a null style, the size stays 0.
            textSizeSp = BelsatroUtil.text().spToPx(textSizeSp);
        }

        int textColor = BelsatroStyle.getColor(style, BelsatroStyle::getText_color, defaultTextColor);

        // A size of 0 or less leaves the current text size unchanged.
        if (textSizeSp > 0) {
            voteCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
        }

        voteCountText.setTextColor(textColor);
    }

    /**
     * Chainable. E.g. OnlyButtonParticipantSkin sets black before registering the component.
     */
    public ParticipantSkinVoteCount setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }
}
