/*
 * Keeps an ImageView in step with a contest participant's vote state. Each update has the vote
 * service set up the icon with a not-voted color and the primary dark color resource. It then
 * hides the icon whenever the contest hides its votes. The not-voted color defaults to white and
 * can be changed through a chainable setter.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.vote.BelsatroVoteService;

import style.HPreconditions;

public class ParticipantSkinVoteCountIcon implements SkinComponent {

  private ImageView voteCountIcon;
  /**
   * Read on every update, so a value set through setNotVotedColor takes effect on the next
   * onUpdate call.
   */
  private int notVotedColor = Color.WHITE;

  public ParticipantSkinVoteCountIcon(ImageView voteCountIcon) {
    this.voteCountIcon = voteCountIcon;
  }


  @Override
  public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
    // Looked up again on each update from the icon's own context rather than being stored in a
    // field.
    int votedColor = voteCountIcon.getContext().getResources().getColor(R.color.belsatro_primary_dark);
    BelsatroVoteService.setupVoteIcon(voteCountIcon, participant, notVotedColor, votedColor);

    // Visibility is set in both branches, so a reused icon never keeps a state left over from a
    // contest that hid its votes.
    if (contestData.isVotesHidden())
      voteCountIcon.setVisibility(View.GONE);
    else
      voteCountIcon.setVisibility(View.VISIBLE);
  }

  @Override
  public void onUpdateStyle(BelsatroStyle style) {
    HPreconditions.applyStyle(this, style);
  }

  /**
   * Sets the color passed to the vote icon as its not-voted color.
   */
  public ParticipantSkinVoteCountIcon setNotVotedColor(final int notVotedColor) {
    // Returns this so the call can be chained right after the constructor when the skin is built.
    this.notVotedColor = notVotedColor;
    return this;
  }
}
