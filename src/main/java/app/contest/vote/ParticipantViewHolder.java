/*
 * Recycler view holder that finds the participant view once per item view and keeps it, so binding
 * code can reuse it.
 */
package app.contest.vote;

import android.view.View;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import recycler.BaseViewHolder;

public final class ParticipantViewHolder extends BaseViewHolder {
    public final BelsatroParticipantView participantView;

    public ParticipantViewHolder(View itemView) {
        super(itemView);
        this.participantView = (BelsatroParticipantView) itemView.findViewById(2131362046);
    }
}
