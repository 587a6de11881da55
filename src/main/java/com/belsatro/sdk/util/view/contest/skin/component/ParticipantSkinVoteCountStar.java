/*
 * Shows how many free and gold votes the user gave a participant, with one star view for each
 * kind. A star plays an animation when its count rises. Either star may be null, and then its
 * block is skipped. Each update stores the participant key and both counts, and the next update
 * compares against them.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import style.HPreconditions;

public class ParticipantSkinVoteCountStar implements SkinComponent {
  private BelsatroVoteCountStar freeVoteCountStar;
  private BelsatroVoteCountStar goldVoteCountStar;

  /**
   * Counts and key from the previous onUpdate call; before the first call they are 0, 0 and null.
   */
  private int goldVoteCount;
  private int greenVoteCount;
  private String participantKey;

  public ParticipantSkinVoteCountStar(BelsatroVoteCountStar freeVoteCountStar,
                                      BelsatroVoteCountStar goldVoteCountStar) {
    this.freeVoteCountStar = freeVoteCountStar;
    this.goldVoteCountStar = goldVoteCountStar;
  }

  @Override
  public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
      int newGreenVoteCount = participant.getMy_free_vote_count();
      if (freeVoteCountStar != null) {
          // Animates only when the same participant is shown again with a higher count; for
          // example, a stored 2 and a new 3 under the same key animate, while a different key or
          // the first call with a null key does not.
          if (TextUtils.equals(participantKey, participant.getParticipant_key()) && greenVoteCount < newGreenVoteCount) {
              BelsatroVoteService.animateVotes(freeVoteCountStar, null);
          }

          // A count of zero or below hides the star instead of showing "0".
          if (newGreenVoteCount > 0) {
              freeVoteCountStar.setText(String.valueOf(newGreenVoteCount));
              freeVoteCountStar.setVisibility(View.VISIBLE);
          } else {
              freeVoteCountStar.setVisibility(View.GONE);
          }
      }


      int newGoldVoteCount = participant.getMy_star_vote_count();
      if (goldVoteCountStar != null) {
          if (TextUtils.equals(participantKey, participant.getParticipant_key()) && goldVoteCount < newGoldVoteCount) {
              BelsatroVoteService.animateVotes(goldVoteCountStar, null);
          }

          if (newGoldVoteCount > 0) {
              goldVoteCountStar.setText(String.valueOf(newGoldVoteCount));
              goldVoteCountStar.setVisibility(View.VISIBLE);
          } else {
              goldVoteCountStar.setVisibility(View.GONE);
          }
      }

    // Stored even when both stars are null, so the next comparison always works against the last
    // participant shown.
    participantKey = participant.getParticipant_key();
    greenVoteCount = newGreenVoteCount;
    goldVoteCount = newGoldVoteCount;

  }

  @Override
  public void onUpdateStyle(BelsatroStyle style) {
    HPreconditions.applyStyle(this, style);
  }

}
