/*
 * Builds a row showing one participant in a contest's results. createView inflates the layout and
 * registers display components for the participant's number, image, title, video button, vote
 * share and vote button. It keeps direct references only to the views that onUpdate changes
 * itself. onUpdate fills in the running number and shows the vote-count icon only for finished
 * contests whose votes are visible. It also points the row's click at the participant with results
 * shown, and turns off the vote button's own count.
 */
package com.belsatro.sdk.util.view.contest.skin.result;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinMyChoiceLabel;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRunningNumber;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVideoPlayButton;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteButton;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCount;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountIcon;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteProgressBar;

public class ResultParticipantSkin extends AbstractParticipantSkin {

    /**
     * These views are cached because onUpdate writes to them directly, besides whatever their
     * registered components do.
     */
    private TextView runningNumberTextView;
    private BelsatroVoteButton voteButton;
    private View button;
    private ImageView voteCountIcon;

    @Override
    protected View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_result, null, false);
        this.button = rootView.findViewById(R.id.participant_skin_result_button);
        this.runningNumberTextView = rootView.findViewById(R.id.participant_skin_result_running_number);
        this.voteButton = rootView.findViewById(R.id.participant_skin_result_vote_button);
        this.voteCountIcon = rootView.findViewById(R.id.participant_skin_result_vote_count_icon);

        // The icon's component receives light gray as its colour for the not-voted state.
        registerComponent(new ParticipantSkinVoteCountIcon(this.voteCountIcon).setNotVotedColor(context.getResources().getColor(R.color.belsatro_light_gray)));
        registerComponent(new ParticipantSkinVoteProgressBar(rootView.findViewById(R.id.participant_skin_result_progress)));
        registerComponent(new ParticipantSkinRunningNumber(runningNumberTextView).setDefaultTextColor(context.getResources().getColor(R.color.belsatro_gray)));
        registerComponent(new ParticipantSkinVideoPlayButton(rootView.findViewById(R.id.participant_skin_result_play_button)));
        registerComponent(new ParticipantSkinMyChoiceLabel(rootView.findViewById(R.id.participant_skin_result_my_choice_label)));
        registerComponent(new ParticipantSkinImage(rootView.findViewById(R.id.participant_skin_result_image)));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(R.id.participant_skin_result_title)).setDefaultTextColor(context.getResources().getColor(R.color.belsatro_black)));
        registerComponent(new ParticipantSkinVoteCount(rootView.findViewById(R.id.participant_skin_result_vote_count)).setDefaultTextColor(Color.BLACK));
        registerComponent(new ParticipantSkinVoteButton(this.voteButton));
        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
        // The skin's own running number takes priority and the participant's number string is the
        // fallback. If both are empty, setText is skipped and the view keeps its previous text.
        String runningNumber = getRunningNumber();
        if (TextUtils.isEmpty(runningNumber)) {
            runningNumber = participant.getNumber_string();
        }
        if (!TextUtils.isEmpty(runningNumber)) {
            this.runningNumberTextView.setText(runningNumber);
        }
        // The icon is hidden while the contest runs or while votes are hidden, and shown only when
        // neither is true.
        if (contestData.isRunning() || contestData.isVotesHidden()) {
            this.voteCountIcon.setVisibility(View.GONE);
        } else {
            this.voteCountIcon.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on every update so a click always carries the participant
        // from the latest update, with results shown.
        this.button.setOnClickListener(new OnBelsatroContentClick()
                .setData(participant)
                .setShowResults(true)
        );
        // The count is turned off on the vote button because a separate vote-count component shows
        // it.
        this.voteButton.setVoteCountVisible(false);
    }
}
