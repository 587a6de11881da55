/*
 * A compact participant card for rating contests. It inflates its layout and tints the rating
 * bar's hollow parts with the gray color resource. It then registers image, title, rating bar and
 * vote-count-star components with the base class. Its own onUpdate is empty, so everything it
 * shows for a participant comes from those components. Unlike the vote variant it has no button.
 */
package com.belsatro.sdk.util.view.contest.skin.mini;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRatingBar;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class MiniVoteRatingParticipantSkin extends AbstractParticipantSkin {
  private View rootView;
    private BelsatroRatingBar ratingBar;

    @Override
  protected View createView(Context context) {
    rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_mini_vote_rating, null, true);
    ratingBar = rootView.findViewById(R.id.participant_skin_mini_vote_rating_bar);
    // Set once at creation, using the settings context rather than the inflating context.
    ratingBar.setHollowColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gray));

      // Default item image.
      BelsatroModifiableImageView participantImage = rootView.findViewById(R.id.participant_skin_mini_vote_rating_image);
      registerComponent(new ParticipantSkinImage(participantImage));

      // Name of participant.
      TextView participantName = rootView.findViewById(R.id.participant_skin_mini_vote_rating_name);
      registerComponent(new ParticipantSkinTitle(participantName));

      // Rating value.
      registerComponent(new ParticipantSkinRatingBar(ratingBar));

      // Free and gold vote count stars.
    BelsatroVoteCountStar blueVoteCountStar = rootView.findViewById(R.id.participant_skin_mini_vote_star_green_stamp);
      BelsatroVoteCountStar goldVoteCountStar = rootView.findViewById(R.id.participant_skin_mini_vote_star_gold_stamp);
      registerComponent(new ParticipantSkinVoteCountStar(blueVoteCountStar, goldVoteCountStar));

      return rootView;
  }

    /**
     * Intentionally does nothing beyond what the registered components already update.
     */
    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
    }
}
