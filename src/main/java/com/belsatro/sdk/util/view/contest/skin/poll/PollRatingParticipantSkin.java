/*
 * Builds a poll participant card that rates with a rating bar instead of voting. createView gives
 * the bar a gray hollow color and registers image, title and rating-bar components. onUpdate does
 * nothing, so all changes from the participant data come from those components.
 */
package com.belsatro.sdk.util.view.contest.skin.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.R.ViewIds;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;

public class PollRatingParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private BelsatroRatingBar ratingBar;

    @Override
    protected View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_poll_rating, null, true);

        ratingBar = rootView.findViewById(ViewIds.poll_participant_skin_rating_bar);
        // The gray comes from the resources of the settings context, not from the context passed
        // in. That context must be available when the view is built.
        ratingBar.setHollowColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gray));

        registerComponent(new ParticipantSkinImage(rootView.findViewById(ViewIds.poll_participant_skin_rating_image)));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(ViewIds.poll_participant_skin_rating_text)));
        registerComponent(new ParticipantSkinRatingBar(ratingBar));

        return rootView;
    }

    /**
     * Left empty because the registered components cover every view this skin shows.
     */
    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {

    }

}
