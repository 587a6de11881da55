/*
 * Shows survey values as tappable image-and-text rows in a RecyclerView with multiple selection.
 * Each holder receives the adapter as its MultiSelectListener. Binding stores the item id on the
 * holder and paints the row from the adapter's isSelected for that id. A tap asks the listener to
 * accept the flipped state and repaints the row only when it returns true, so the adapter's answer
 * decides what the row shows.
 */
package com.belsatro.sdk.activity.content.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData;
import com.belsatro.sdk.util.adapter.AdapterItem;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.adapter.MultiSelectListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class SurveySelectMultipleAdapter extends AdvancedAbstractAdapter<SurveyFieldValueData, SurveySelectMultipleAdapter.SelectMultipleVH> {

    public SurveySelectMultipleAdapter(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void onBindRowHolder(SelectMultipleVH holder, int pos, SurveyFieldValueData data) {
        AdapterItem item = getAdapterItem(pos);
        // The id is kept on the holder so that, after recycling, a tap reports the item now bound
        // rather than an earlier one.
        holder.id = item.getID();

        // Selection is read from the adapter on each bind, replacing whatever state the recycled
        // holder last showed.
        holder.updateSelectedState(isSelected(item.getID()));

        data.getImageChooser().to(holder.image);
        holder.imageText.setText(data.getValue());
    }

    @Override
    protected SelectMultipleVH onCreateHolder(ViewGroup view, int type) {
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.survey_select_multiple_row, view, false);
        return new SelectMultipleVH(v, this);
    }

    static class SelectMultipleVH extends RecyclerView.ViewHolder {

        private final MultiSelectListener listener;
        private BelsatroModifiableImageView image;
        private TextView imageText;
        private View clickLayout;
        private long id;
        private boolean isSelected = false;

        SelectMultipleVH(@NonNull View itemView, @NonNull MultiSelectListener listener) {
            super(itemView);
            this.listener = listener;
            image = itemView.findViewById(R.ViewIds.select_multiple_row_image);
            imageText = itemView.findViewById(R.ViewIds.select_multiple_row_text);
            clickLayout = itemView.findViewById(R.ViewIds.select_multiple_row_button);

            clickLayout.setOnClickListener(onClick);

            image.setImageModifiers(2);
        }

        /**
         * A selected row gets a dark green background and white text, and an unselected one a
         * white background and light gray text.
         */
        void updateSelectedState(boolean selected) {
            isSelected = selected;
            Context context = itemView.getContext();
            int bgColor = isSelected ? ContextCompat.getColor(context, R.color.belsatro_green_dark) : Color.WHITE;
            int textColor = !isSelected ? ContextCompat.getColor(context, R.color.belsatro_light_gray) : Color.WHITE;

            BelsatroUtil.view(itemView).changeViewBackgroundColor(true, bgColor, null);
            imageText.setTextColor(textColor);
        }

        private View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping an unselected row proposes true; if onItemSelected returns
                // false, the row stays white with gray text and isSelected stays false.
                boolean newSelectedState = !isSelected;

                if (SelectMultipleVH.this.listener.onItemSelected(newSelectedState, id)) {
                    updateSelectedState(newSelectedState);
                }
            }
        };
    }
}
