/*
 * Shows the play icon on a participant only when the participant has a video, and removes it from
 * the layout otherwise.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;

public class ParticipantSkinVideoPlayButton implements SkinComponent {

    private ImageView playImageView;

    public ParticipantSkinVideoPlayButton(ImageView playImageView) {
        this.playImageView = playImageView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        if (participant.getVideo() != null) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space for participants without a
            // video.
            playImageView.setVisibility(View.GONE);
        }
    }
}
