/*
 * Sets a progress bar to a participant's vote count, measured against the highest vote count in
 * the contest, so the leader fills the bar. That maximum is computed once per contest key and
 * cached. It is recomputed when a non-null, different contest key arrives. The bar is hidden for
 * contests that have a rating config or hide their votes.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

import style.HPreconditions;

import java.util.List;

public class ParticipantSkinVoteProgressBar implements SkinComponent {

  private BelsatroProgressBar resultProgressBar;

  private Integer topVotesInContest;

  private String contestKey;


    public ParticipantSkinVoteProgressBar(BelsatroProgressBar resultProgressBar) {
        this.resultProgressBar = resultProgressBar;
    }

    /**
     * Starts from the participant's own count, so the result is never below the progress it is
     * used with, then scans the SDK's participant list for the contest, skipping a null list and
     * null entries; for example, own 5 with a list of 3, 12, 7 gives 12.
     */
    private long getTopVoteCount(BelsatroContestParticipant participant, BelsatroContestData contestData){
      long topVotes = participant.getVote_count();

      List<BelsatroContestParticipant> data = (List<BelsatroContestParticipant>) BelsatroSDK.getContestParticipants(contestData.getContest_key(), null).getData();

      if (data != null) {
        for (int i = 0; i < data.size(); i++) {
          BelsatroContestParticipant p = data.get(i);
          if (p != null && p.getVote_count() > topVotes) {
            topVotes = p.getVote_count();
          }
        }
      }


      return topVotes;
    }




  @Override
  public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
    String newContestKey = contestData.getContest_key();

    // A null contest key keeps the cached maximum rather than clearing it.
    if (newContestKey != null && !TextUtils.equals(newContestKey, contestKey)) {
      topVotesInContest = null;
    }
    contestKey = newContestKey;

    if (topVotesInContest == null) {
      // Narrowed to int for the progress bar API; the same cast is applied to the participant's
      // count below.
      topVotesInContest = (int) getTopVoteCount(participant, contestData);
    }

    resultProgressBar.setMax(topVotesInContest);
    resultProgressBar.setProgress((int) participant.getVote_count());

    int visibility = View.VISIBLE;
    // Either condition hides the bar, and the rating config is checked first.
    if (contestData.getRatingConfig() != null) {
      visibility = View.GONE;
    } else if (contestData.isVotesHidden()) {
      visibility = View.GONE;
    }

    resultProgressBar.setVisibility(visibility);

    // Reapplied on every update, so the color resource wins over anything set on the bar earlier.
    resultProgressBar.setPrimaryColor(ContextCompat.getColor(resultProgressBar.getContext(), R.color.belsatro_primary));
  }

  @Override
  public void onUpdateStyle(BelsatroStyle style) {
    HPreconditions.applyStyle(this, style);
  }


}
