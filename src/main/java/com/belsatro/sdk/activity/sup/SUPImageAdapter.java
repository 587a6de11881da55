/*
 * Shows the sup screen's picked images as a strip. Each item is sized to a fixed width from a
 * dimension resource and to the parent's full height. Deleting an image removes it from the
 * adapter and redraws the whole list.
 */
package com.belsatro.sdk.activity.sup;

import android.app.Activity;
import android.view.ViewGroup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.adapter.AbstractImageRecyclerAdapter;
import com.belsatro.sdk.util.adapter.ImageRecyclerAdapter;

class SUPImageAdapter extends ImageRecyclerAdapter {

    public SUPImageAdapter(Activity activity) {
        super(activity, null);
        setOnImageDeleteListener(this::removeItem);
    }

    private void removeItem(String imageId) {
        remove(imageId.hashCode());
        // Refreshes every item rather than one position.
        notifyDataSetChanged();
    }

    @Override
    protected AbstractImageRecyclerAdapter.ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        AbstractImageRecyclerAdapter.ImageViewHolder holder = super.onCreateHolder(parent, viewType);
        // Sizing is applied only when the parent adapter returns a holder.
        if(holder != null) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = holder.itemView.getResources().getDimensionPixelSize(R.dimen.belsatro_sup_image_layout_height);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(layoutParams);
        }
        return holder;
    }
}
