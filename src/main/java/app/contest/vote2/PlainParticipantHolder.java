/*
 * Holds a BelsatroParticipantView for a RecyclerView row, setting only its radius from a dimension
 * resource; the mutable name field starts null.
 */
package app.contest.vote2;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import belsatro.sdk.core.BelsatroSdk;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainParticipantHolder extends RecyclerView.ViewHolder
{
    public PlainParticipantHolder(final BelsatroParticipantView view)
    {
        super(view);
        this.view = view;
        view.setRadius(BelsatroSdk.getDimensionRes(2131165818));
    }

    public final BelsatroParticipantView view;
    public String name;
}
