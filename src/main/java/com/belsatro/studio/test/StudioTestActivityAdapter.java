/*
 * Shows one level of the test menu as buttons and turns a tap into either an action or a
 * drill-down. An entry whose switch carries a click action runs that action and is tinted green.
 * Every other entry is tinted red and, through TestViewHolder.onClick, reopens the test screen
 * with its index appended to the path of indices the current activity was opened with.
 */
package com.belsatro.studio.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.studio.android.R;

public class StudioTestActivityAdapter extends AdvancedAbstractAdapter<StudioTestFragment.TestItem, StudioTestActivityAdapter.TestViewHolder> {

    static class TestViewHolder extends RecyclerView.ViewHolder {

        private Button button;

        TestViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.test_activity_item_button);
        }

        /**
         * Builds the path to the tapped entry. The current path comes from the intent_popup_bundle
         * extra of the hosting activity, and is empty when the context is not an activity or the
         * extra or array is absent. Example: a current path of [0] and an item index of 1 give [0,
         * 1], which StudioTestFragment walks to show that entry's children.
         */
        void onClick(StudioTestFragment.TestItem item) {
            Context context = itemView.getContext();

            int[] indices = null;

            if (context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                Bundle bundle = intent.getBundleExtra("intent_popup_bundle");
                if (bundle != null) {
                    indices = bundle.getIntArray(StudioTestFragment.TEST_ITEM_INDICES);
                }
            }
            if (indices == null) {
                indices = new int[0];
            }

            int[] finalArray = new int[indices.length + 1];
            System.arraycopy(indices, 0, finalArray, 0, indices.length);
            // The index is the one StudioTestFragment.assignIndices set, meaning the item's
            // position within its own level.
            finalArray[finalArray.length - 1] = item.getIndex();

            new OnBelsatroContentClick().setInternalUrl("belsatro://studio/test")
                    .putIntArray(StudioTestFragment.TEST_ITEM_INDICES, finalArray)
                    .openContent();
        }
    }

    @Override
    protected void onBindRowHolder(@NonNull StudioTestActivityAdapter.TestViewHolder viewHolder, int itemPosition, StudioTestFragment.TestItem row) {
        viewHolder.button.setText(row.getTitle());
        // The listener and tint are set on every bind, so a recycled holder never keeps the
        // previous row's behaviour; the action is checked first, so an entry with both an action
        // and children acts as a leaf.
        Runnable onClickAction = row.getItemSwitch().getOnClickAction();
        if (onClickAction != null) {
            viewHolder.button.setOnClickListener(v -> onClickAction.run());
            ViewCompat.setBackgroundTintList(viewHolder.button, ColorStateList.valueOf(Color.GREEN));
        } else {
            viewHolder.button.setOnClickListener(v -> viewHolder.onClick(row));
            ViewCompat.setBackgroundTintList(viewHolder.button, ColorStateList.valueOf(Color.RED));
        }
    }

    @Override
    protected StudioTestActivityAdapter.TestViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_activity_list_item, parent, false);
        return new StudioTestActivityAdapter.TestViewHolder(view);
    }
}
