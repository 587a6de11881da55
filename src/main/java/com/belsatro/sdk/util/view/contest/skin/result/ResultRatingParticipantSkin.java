/*
 * Builds a result row for a participant in a rating contest. createView inflates the rating layout
 * and gives the rating bar a gray hollow colour. It then registers components for the number,
 * video button, image, title, rating bar, rating text and average rating text. onUpdate fills in
 * the running number the same way the plain result row does, and points the row's click at the
 * participant with results shown and sub-rating closed.
 */
package com.belsatro.sdk.util.view.contest.skin.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinAverageRatingText;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingText;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRunningNumber;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVideoPlayButton;

public class ResultRatingParticipantSkin extends AbstractParticipantSkin {

    private TextView runningNumberTextView;
    private BelsatroRatingBar ratingBar;
    private View button;

    @Override
    protected View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_result_rating, null, false);
        this.button = rootView.findViewById(R.id.participant_skin_result_rating_button);
        this.runningNumberTextView = rootView.findViewById(R.id.participant_skin_result_rating_running_number);
        ratingBar = rootView.findViewById(R.id.participant_skin_result_rating_bar);
        // The gray is read through BelsatroSettings.getContext() instead of the context passed to
        // createView.
        ratingBar.setHollowColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gray));

        registerComponent(new ParticipantSkinRunningNumber(runningNumberTextView).setDefaultTextColor(context.getResources().getColor(R.color.belsatro_gray)));
        registerComponent(new ParticipantSkinVideoPlayButton(rootView.findViewById(R.id.participant_skin_result_rating_play_button)));
        registerComponent(new ParticipantSkinImage(rootView.findViewById(R.id.participant_skin_result_rating_image)));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(R.id.participant_skin_result_rating_title)).setDefaultTextColor(context.getResources().getColor(R.color.belsatro_black)));
        registerComponent(new ParticipantSkinRatingBar(ratingBar));
        registerComponent(new ParticipantSkinRatingText(rootView.findViewById(R.id.participant_skin_result_rating_text)));
        registerComponent(new ParticipantSkinAverageRatingText(rootView.findViewById(R.id.participant_skin_result_rating_average_rating_text)));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
        // The skin's running number wins and the participant's number string is the fallback. When
        // both are empty, the text view keeps what it had.
        String runningNumber = getRunningNumber();
        if (TextUtils.isEmpty(runningNumber)) {
            runningNumber = participant.getNumber_string();
        }
        if (!TextUtils.isEmpty(runningNumber)) {
            runningNumberTextView.setText(runningNumber);
        }
        // Unlike the plain result row, this click also sets setOpenSubRating(false), so the opened
        // content shows results without the sub-rating step.
        button.setOnClickListener(new OnBelsatroContentClick()
                .setData(participant)
                .setOpenSubRating(false)
                .setShowResults(true)
        );
    }
}
