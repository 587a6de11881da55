/*
 * Builds a participant view with only a rating bar, inflated from its own layout. createView looks
 * up the bar, sets its hollow color from the SDK's gray resource, and registers a rating bar
 * component with the base skin to handle per-participant updates. The skin's own onUpdate does
 * nothing.
 */
package com.belsatro.sdk.util.view.contest.skin.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;

public class OnlyButtonRatingParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private BelsatroRatingBar ratingBar;

    @Override
    protected View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_only_button_rating, null, true);

        ratingBar = rootView.findViewById(R.ViewIds.participant_skin_only_button_rating_bar);
        // Reads the gray from the SDK settings context, not from the context passed to createView.
        ratingBar.setHollowColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gray));
        registerComponent(new ParticipantSkinRatingBar(ratingBar));

        return rootView;
    }

    /**
     * Left empty because all per-participant state of the bar is set by the registered rating bar
     * component.
     */
    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
    }
}
