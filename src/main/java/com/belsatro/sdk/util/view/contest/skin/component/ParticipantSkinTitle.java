/*
 * Renders a participant's title as HTML in a text view, using the story when the title is empty,
 * and applies a style-driven text size and color. onUpdate sets only the content and onUpdateStyle
 * sets only the appearance, so neither depends on the other's result.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public class ParticipantSkinTitle implements SkinComponent {

    private TextView participantTitleTextView;
    private int defaultTextColor = Color.WHITE;

    public ParticipantSkinTitle(TextView participantTitleTextView) {
        this.participantTitleTextView = participantTitleTextView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        String title = participant.getTitle();

        // A null or empty title falls back to the story.
        if (TextUtils.isEmpty(title)) {
            title = participant.getStory();
        }

        BelsatroUtil.text(participantTitleTextView).html(title);
    }

    @Override
    public void onUpdateStyle(BelsatroStyle style) {

        int textSizeSp = 0;
        if (style != null) {
            // The style's size is treated as sp and converted to pixels, then applied with
            // COMPLEX_UNIT_PX so it is not scaled a second time.
            textSizeSp = style.getText_size();
            textSizeSp = BelsatroUtil.text().spToPx(textSizeSp);
            // A converted size of 0 or less leaves the view's current size unchanged.
            if (textSizeSp > 0) {
                participantTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
            }
        }

        // defaultTextColor is passed as the fallback to BelsatroStyle.getColor, together with the
        // style, which may be null.
        int textColor = BelsatroStyle.getColor(style, BelsatroStyle::getText_color, defaultTextColor);
        participantTitleTextView.setTextColor(textColor);
    }

    /**
     * Chainable setter whose value takes effect on the next onUpdateStyle call.
     */
    public ParticipantSkinTitle setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }
}
