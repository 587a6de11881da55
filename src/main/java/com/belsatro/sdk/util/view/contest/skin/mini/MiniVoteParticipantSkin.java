/*
 * A compact participant card for vote contests. createView inflates the layout, keeps the vote
 * button, and registers image, title and vote-count-star components with the base class. onUpdate
 * puts the button into one of three states. It shows a green vote button or a gold buy-more
 * button, both of which call performVote. Otherwise it shows a disabled "voted" button, tinted
 * gold if the user gave gold votes and green if not. createView must run before onUpdate, because
 * it assigns voteButton.
 */
package com.belsatro.sdk.util.view.contest.skin.mini;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.ParticipantSkinUtils;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class MiniVoteParticipantSkin extends AbstractParticipantSkin {
  private View rootView;
  private Button voteButton;

  @Override
  protected View createView(Context context) {
    // With a null parent the attachToRoot flag has no effect, and the inflated layout root is
    // returned.
    rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_mini_vote, null, true);
    voteButton = rootView.findViewById(R.id.participant_skin_mini_vote_button);

      // Default item image.
      BelsatroModifiableImageView participantImage = rootView.findViewById(R.id.participant_skin_mini_vote_image);
      registerComponent(new ParticipantSkinImage(participantImage));

      // Name of participant.
      TextView participantName = rootView.findViewById(R.id.participant_skin_mini_vote_name);
      registerComponent(new ParticipantSkinTitle(participantName));

      // Free and gold vote count stars.
    BelsatroVoteCountStar blueVoteCountStar = rootView.findViewById(R.id.participant_skin_mini_vote_star_green_stamp);
      BelsatroVoteCountStar goldVoteCountStar = rootView.findViewById(R.id.participant_skin_mini_vote_star_gold_stamp);
      registerComponent(new ParticipantSkinVoteCountStar(blueVoteCountStar, goldVoteCountStar));

      return rootView;
  }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, final BelsatroContestData contestData) {

      // The checks run in order: the normal vote comes first, and buying votes is offered only
      // when a normal vote cannot be shown.
      if (ParticipantSkinUtils.canShowNormalVoteButton(contestData, participant)) {
        voteButton.setEnabled(true);
        voteButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_green)));
        voteButton.setText(R.string.belsatro_vote);
        // Each update replaces the listener, so a reused button always votes for the participant
        // and contest of the latest update.
        voteButton.setOnClickListener(v -> ParticipantSkinUtils.performVote(contestData, participant));

      } else if(ParticipantSkinUtils.canShowBuyVotesButton(contestData, participant)) {
        voteButton.setEnabled(true);
        voteButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gold)));
        voteButton.setText(R.string.belsatro_buy_more);
        // Same action as the vote branch; only the tint and label differ.
        voteButton.setOnClickListener(v -> ParticipantSkinUtils.performVote(contestData, participant));

      } else {
        // The listener is cleared as well as the button disabled, so a recycled button cannot act
        // on a previous participant.
        voteButton.setOnClickListener(null);
        voteButton.setEnabled(false);
        // Any gold vote, even a single one, turns the disabled button gold.
        if (participant.getMy_star_vote_count() > 0) {
          voteButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gold)));
        } else {
          voteButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_green)));
        }
        voteButton.setText(R.string.belsatro_voted);
      }

    }
}
