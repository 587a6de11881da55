/*
 * Shows a list of navigation buttons: each row is inflated from belsatro_button_row, and its
 * BelsatroNavigationView is reversed and bound to one BelsatroButtonConfig. Configs are stored
 * through the base adapter's keyed add, using the config's ID as the key. A single shared click
 * listener is attached to every row's navigation view.
 */
package com.belsatro.sdk.activity.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.view.navigation.BelsatroButtonConfig;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;

/**
 * Adapter of navigation buttons, each shown as a reversed BelsatroNavigationView row and keyed by
 * its config ID.
 */
public class BelsatroButtonAdapter extends AdvancedAbstractAdapter<BelsatroButtonConfig, BelsatroButtonAdapter.ButtonConfigVH> {

    /**
     * Read only when a holder is created, so set it before rows are inflated; holders created
     * earlier keep the listener they were given.
     */
    private View.OnClickListener onItemClick;

    public boolean add(BelsatroButtonConfig buttonConfig) {
        // The config's own ID becomes the key; the boolean result is whatever the keyed add in the
        // base adapter reports.
        return add(buttonConfig.getID(), buttonConfig);
    }

    public void setOnItemClick(View.OnClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected void onBindRowHolder(ButtonConfigVH holder, int position, BelsatroButtonConfig data) {
        holder.navigationView.setButtonConfig(data);
    }

    @Override
    protected ButtonConfigVH onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_button_row, parent, false);
        return new ButtonConfigVH(view, onItemClick);
    }

    protected static class ButtonConfigVH extends RecyclerView.ViewHolder {

        BelsatroNavigationView navigationView;

        protected ButtonConfigVH(View itemView, View.OnClickListener onItemClick) {
            super(itemView);
            this.navigationView = itemView.findViewById(R.id.belsatro_button_row_navigation_view);
            // Reversal and the click listener are applied once per holder at creation, not on each
            // bind, so recycled rows keep them.
            navigationView.reverseLayout();
            navigationView.setOnClickListener(onItemClick);
        }
    }
}
