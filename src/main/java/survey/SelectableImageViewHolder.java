/*
 * View holder for one selectable image with a label, as used in a survey list. Clicks on the
 * container view go through an IndexedListener bound to this holder, and the PositionFilter is
 * kept for that path; setChecked records the selection and swaps the colors.
 */
package survey;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import colors.ColorCompat;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import common.IndexedListener;

import app.contest.ordering.PositionFilter;

import recycler.BaseViewHolder;

public final class SelectableImageViewHolder extends BaseViewHolder {
    public boolean selected = false;
    public final PositionFilter listener;
    public final BelsatroModifiableImageView image;
    public final TextView label;

    public SelectableImageViewHolder(View view, PositionFilter clickListener)
    {
        super(view);
        IndexedListener selectCallback = new IndexedListener(this, 3);
        listener = clickListener;
        image = view.findViewById(2131362976);
        label = view.findViewById(2131362977);
        view.findViewById(2131362975).setOnClickListener(selectCallback);
        image.setImageModifiers(2);
    }

    public final void setChecked(boolean checked)
    {
        selected = checked;
        View view = itemView;
        Context context = view.getContext();

        // Selected: colored background with white text; unselected: white background with colored
        // text.
        int backgroundColor = selected ? ColorCompat.getColor(context, 2131099720) : 0xFFFFFFFF;
        int textColor = !selected ? ColorCompat.getColor(context, 2131099724) : 0xFFFFFFFF;
        BelsatroUtil.view(view).changeViewBackgroundColor(true, backgroundColor, null);
        label.setTextColor(textColor);
    }
}
