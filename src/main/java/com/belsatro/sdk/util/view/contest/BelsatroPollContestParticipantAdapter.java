/*
 * Binds each participant to its row's BelsatroParticipantView in "poll_text" mode, together with
 * the contest last given to updateContestStatus. That contest is shared by every row and stays
 * null until the first update.
 */
package com.belsatro.sdk.util.view.contest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

class BelsatroPollContestParticipantAdapter extends AdvancedAbstractAdapter<BelsatroContestParticipant, BelsatroPollContestParticipantAdapter.SurveyParticipantVH> {

    private BelsatroContestData contestData;

    /**
     * Only stored; rows pick it up the next time they are bound.
     */
    void updateContestStatus(BelsatroContestData contestData) {
        this.contestData = contestData;
    }

    @Override
    protected void onBindRowHolder(SurveyParticipantVH holder, int position, BelsatroContestParticipant participant) {
        // Filled without loading, so binding depends on the data already held by the participant
        // and contest.
        holder.participantView.updateNoLoad(contestData, participant, "poll_text");
    }

    @Override
    protected SurveyParticipantVH onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.belsatro_poll_contest_participant_row, parent, false);
        return new SurveyParticipantVH(view);
    }

    /**
     * Holds the row's participant view so binding needs no lookup.
     */
    static class SurveyParticipantVH extends RecyclerView.ViewHolder {

        private BelsatroParticipantView participantView;

        SurveyParticipantVH(View itemView) {
            super(itemView);
            this.participantView = itemView.findViewById(R.id.belsatro_poll_contest_participant_row_participant_view);
        }
    }

}
