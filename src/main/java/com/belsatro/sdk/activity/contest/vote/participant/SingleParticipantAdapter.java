package com.belsatro.sdk.activity.contest.vote.participant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;

/**
 * Adapter of SingleParticipant.
 */

public class SingleParticipantAdapter extends AdvancedAbstractAdapter<BelsatroContestParticipant, SingleParticipantVH> {

    /**
     * Callback listener for controls
     */
    public interface ToggleControlsListener {

        /**
         * Called when user touch image.
         *
         * @return Returns true if controls require to be shown.
         */
        boolean onImageTouch();
    }

    /**
     * Optional; without it image clicks never toggle controls.
     */
    private ToggleControlsListener onClickListener;

    /**
     * Shared across all rows and updated by any row's click, so rows bound later reuse the last
     * state.
     */
    private boolean controls;

    /**
     * Set whether the alt image controls are shown.
     *
     * @param controls True to be show.
     */
    public void setControls(boolean controls) {
        this.controls = controls;
    }

    /**
     * Set toggle controls listener to handle when controls are shown or hidden
     *
     * @param onClickListener On click listener.
     */
    public void setOnClickListener(ToggleControlsListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onBindRowHolder(SingleParticipantVH holder, int position, BelsatroContestParticipant item) {

        // Set on every bind, so a recycled row follows the current shared state.
        holder.altImageRecycler.setVisibility(controls ? View.VISIBLE : View.GONE);
        // Replaced on every bind so the closure always refers to this holder's alt list.
        holder.participantImageAdapter.setOnImageClickListener(v -> {

            if (onClickListener != null) {

                // Try to toggle controls
                boolean res = onClickListener.onImageTouch();

                // We should update our current controls.
                controls = res;
                // Only this row's list changes now; other rows pick up the new state when rebound.
                holder.altImageRecycler.setVisibility(controls ? View.VISIBLE : View.GONE);
            }
        });

        // Runs after visibility is set, and can show or hide the alt list again depending on alt
        // images.
        holder.updateContent(item);
    }

    @Override
    protected SingleParticipantVH onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.single_vote_fragment, parent, false);
        return new SingleParticipantVH(view);
    }
}
