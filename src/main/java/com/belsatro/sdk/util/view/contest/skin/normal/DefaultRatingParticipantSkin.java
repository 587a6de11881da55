/*
 * Builds a rating variant of the default participant card, with a rating bar in place of a vote
 * button and vote counts. createView stores the button, rating bar and running-number text and
 * registers components for the number, image, title and rating bar. onUpdate reads the stored
 * views, so it depends on createView having run first.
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
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRunningNumber;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;

public class DefaultRatingParticipantSkin extends AbstractParticipantSkin {

    private View button;
    private TextView runningNumberTextView;
    private BelsatroRatingBar ratingBar;

    @Override
    protected View createView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.participant_skin_default_rating, null, false);

        this.button = v.findViewById(ViewIds.participant_skin_default_rating_button);
        // The same rating bar instance is kept in a field and handed to its component.
        this.ratingBar = v.findViewById(ViewIds.participant_skin_default_rating_bar);
        this.runningNumberTextView = v.findViewById(ViewIds.participant_skin_default_rating_running_number);

        registerComponent(new ParticipantSkinRunningNumber(runningNumberTextView)
                .setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinImage(v.findViewById(ViewIds.participant_skin_default_rating_image)));
        registerComponent(new ParticipantSkinTitle(v.findViewById(ViewIds.participant_skin_default_rating_title))
                .setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinRatingBar(ratingBar));

        return v;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        String runningNumber = getRunningNumber();
        // Falls back to the participant's number string when getRunningNumber is empty. If both
        // are empty, the existing text stays.
        if (TextUtils.isEmpty(runningNumber)) runningNumber = participant.getNumber_string();
        if (!TextUtils.isEmpty(runningNumber)) {
            runningNumberTextView.setText(runningNumber);
        }

        // Rebound on each update so the click targets the participant last passed in.
        button.setOnClickListener(new OnBelsatroContentClick().setData(participant));
    }

}
