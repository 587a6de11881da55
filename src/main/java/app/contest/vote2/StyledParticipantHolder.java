/*
 * Holds a BelsatroParticipantView for a RecyclerView row and styles it once. Radius and voted
 * padding come from the same dimension resource, the aspect ratio is fixed at 0.75 and the card
 * background comes from a color resource; name starts null.
 */
package app.contest.vote2;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import belsatro.sdk.core.BelsatroSdk;

import androidx.recyclerview.widget.RecyclerView;

public final class StyledParticipantHolder extends RecyclerView.ViewHolder
{
    public StyledParticipantHolder(final BelsatroParticipantView view)
    {
        super(view);
        this.view = view;
        view.setRadius(BelsatroSdk.getDimensionRes(2131165818));
        view.setAspectRatio(0.75F);
        view.setCardBackgroundColor(BelsatroSdk.getColorRes(2131099718));
        view.setVotedPadding(BelsatroSdk.getDimensionRes(2131165818));
    }

    public final BelsatroParticipantView view;
    public String name;
}
