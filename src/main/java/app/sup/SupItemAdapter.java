/*
 * Image picker adapter that keeps the base class's item holders but resizes each one as it is
 * created.
 */
package app.sup;

import app.contest.ordering.ImagePickerBase;
import app.contest.ordering.ImageViewHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class SupItemAdapter extends ImagePickerBase {
    public SupItemAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Each holder's root view gets a fixed width from a dimension resource and fills its parent's
     * height. The base holder's view must already have layout params, since they are changed in
     * place and set again.
     */
    @Override
    public final ImageViewHolder createItemHolder(RecyclerView parent, int type) {
        final ImageViewHolder holder = super.createItemHolder(parent, type);

        final View view = holder.itemView;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = view.getResources().getDimensionPixelSize(2131165290);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);

        return holder;
    }
}
