/*
 * Holds the participant view for ParticipantAdapter result rows (view type 1), found by its id in
 * the result layout, with its loading spinner turned off.
 */
package app.contest.vote;

import android.view.View;

import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import recycler.BaseViewHolder;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

public final class ResultParticipantHolder extends BaseViewHolder {
	public final BelsatroParticipantView participantView;

	/**
	 * Constructor
	 * @param view Root view of this holder.
	 */
	public ResultParticipantHolder(@NonNull View view) {
		super(view);
		this.participantView = view.findViewById(R.id.ess_activity_contest_vote_participant3);
		participantView.setLoadingSpinnerEnabled(false);
	}
}
