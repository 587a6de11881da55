/*
 * Holder that shows any header View inside its recycler_header_row_layout FrameLayout, so one
 * holder type can display whatever header is supplied at bind time.
 */
package com.belsatro.sdk.util.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

/**
 * Empty Header view holder
 */
public class EmptyHeaderViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout layout;

    public EmptyHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.recycler_header_row_layout);
    }

    public void setView(View view) {
        if (layout == null) return;
        layout.removeAllViews();
        // A View can have only one parent; detaching it from its previous container first lets
        // addView accept it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view);
    }
}
