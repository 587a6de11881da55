/*
 * Wraps a BelsatroParticipantView as a RecyclerView item and gives it a corner radius from a
 * dimension resource; the constructor leaves name null.
 */
package app.contest.vote2;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import belsatro.sdk.core.BelsatroSdk;

import androidx.recyclerview.widget.RecyclerView;

public final class ParticipantHolder extends RecyclerView.ViewHolder
{
    public ParticipantHolder(final BelsatroParticipantView view)
    {
        super(view);
        this.view = view;
        view.setRadius(BelsatroSdk.getDimensionRes(2131165818));
    }

    public final BelsatroParticipantView view;
    public String name;
}
