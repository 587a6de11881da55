/*
 * Shows a participant's number string in a label and applies the configured default text color.
 * The label is hidden only when votes are hidden and the contest orders participants by most
 * votes. This class does not override onUpdateStyle, so its color comes only from
 * setDefaultTextColor.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;

public class ParticipantSkinRunningNumber implements SkinComponent {

    private TextView runningNumberLabel;
    private int defaultTextColor = Color.WHITE;

    public ParticipantSkinRunningNumber(TextView runningNumberLabel) {
        this.runningNumberLabel = runningNumberLabel;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        boolean hideNumbers = data.isVotesHidden();

        // Both conditions must hold to hide the label: hidden votes alone, or most-voted order
        // alone, keeps it visible. GONE also removes the label's space.
        runningNumberLabel.setVisibility(
                hideNumbers && FetchContestParticipants.ParticipantOrder.MOST_VOTED.apiString.equals(data.getContest_config().getParticipant_order()) ?
                        View.GONE
                        :
                        View.VISIBLE
        );

        String number = participant.getNumber_string();
        runningNumberLabel.setText(number);

        // Always the default color here, since no style input reaches this component.
        int textColor = defaultTextColor;

        runningNumberLabel.setTextColor(textColor);
    }


    /**
     * Must be called before onUpdate to take effect, because the color is applied there.
     */
    public ParticipantSkinRunningNumber setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }
}
