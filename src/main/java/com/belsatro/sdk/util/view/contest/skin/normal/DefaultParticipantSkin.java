/*
 * Builds the default contest participant card and keeps it in step with one participant.
 * createView inflates the layout, stores the button, running-number text and vote button in
 * fields, and registers a component for each sub-view, most with white text. onUpdate uses those
 * fields, so createView must run before any update. Each update sets the running number, rebinds
 * the click to the current participant and hides the vote button's own count.
 */
package com.belsatro.sdk.util.view.contest.skin.normal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.R.ViewIds;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinMyChoiceLabel;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRunningNumber;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteButton;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCount;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountIcon;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountStar;

public class DefaultParticipantSkin extends AbstractParticipantSkin {

    private View button;
    private TextView runningNumberTextView;
    private BelsatroVoteButton voteButton;

    @Override
    protected View createView(Context context) {
        // With a null parent the layout is not attached here; whoever calls createView places the
        // returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.participant_skin_default, null, false);

        this.button = v.findViewById(ViewIds.participant_skin_default_button);
        this.runningNumberTextView = v.findViewById(ViewIds.participant_skin_default_running_number);
        this.voteButton = v.findViewById(ViewIds.participant_skin_default_vote_button);

        registerComponent(new ParticipantSkinRunningNumber(runningNumberTextView)
                .setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinImage(v.findViewById(ViewIds.participant_skin_default_image)));
        registerComponent(new ParticipantSkinMyChoiceLabel(v.findViewById(ViewIds.participant_skin_default_my_choice)));
        registerComponent(new ParticipantSkinTitle(v.findViewById(ViewIds.participant_skin_default_title))
                .setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinVoteCount(v.findViewById(ViewIds.participant_skin_default_vote_count))
                .setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinVoteCountIcon(v.findViewById(ViewIds.participant_skin_default_vote_count_icon))
                .setNotVotedColor(Color.WHITE));
        registerComponent(new ParticipantSkinVoteButton(voteButton));
        // The star component takes two views, one for free votes and one for gold votes.
        registerComponent(new ParticipantSkinVoteCountStar(
                v.findViewById(ViewIds.participant_skin_default_free_vote_star),
                v.findViewById(ViewIds.participant_skin_default_gold_vote_star)));

        return v;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        String runningNumber = getRunningNumber();
        // When the base class gives no running number, the participant's own number string is used
        // instead. For example, an empty running number and a number string of "7" shows "7". If
        // both are empty, the text view keeps its current text.
        if (TextUtils.isEmpty(runningNumber)) runningNumber = participant.getNumber_string();
        if (!TextUtils.isEmpty(runningNumber)) {
            runningNumberTextView.setText(runningNumber);
        }

        // The listener is replaced on every update, so a click always carries the participant from
        // the latest update.
        button.setOnClickListener(new OnBelsatroContentClick().setData(participant));

        // The vote count is turned off on the button at each update because this card shows votes
        // in its own vote-count view.
        voteButton.setVoteCountVisible(false);
    }

}
