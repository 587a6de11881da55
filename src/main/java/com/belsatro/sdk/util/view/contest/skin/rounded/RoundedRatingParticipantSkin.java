/*
 * Builds a contest participant card holding an image, a title and a rating bar, and registers each
 * one as a component of the base skin. On each update it binds a click on the whole card to the
 * given participant. createView has to run before onUpdate, which uses the root view stored there.
 */
package com.belsatro.sdk.util.view.contest.skin.rounded;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;

public class RoundedRatingParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private BelsatroRatingBar ratingBar;

    @Override
    protected View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_rounded_rating, null, false);

        // The rating bar is kept in a field only so it can be passed to its component below.
        ratingBar = rootView.findViewById(R.ViewIds.participant_skin_rounded_rating_bar);

        registerComponent(new ParticipantSkinImage(rootView.findViewById(R.ViewIds.participant_skin_rounded_rating_image)).setDefaultImageModifier(3));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(R.ViewIds.participant_skin_rounded_rating_name_text)).setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinRatingBar(ratingBar));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant content, BelsatroContestData extra) {
        // Replaced on every update, so a click always carries the participant from the latest
        // update.
        rootView.setOnClickListener(new OnBelsatroContentClick().setData(content));
    }
}
