/*
 * Forwards a click on an image row to the adapter's onImageClicked with the holder and the image
 * stored at the position captured at bind time.
 */
package app.contest.ordering;

import android.view.View;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageViewHolder holder;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, int position, ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void handleClick(View view) {
        ImageAdapter adapter = this.adapter;
        // Read at click time from the adapter; the position wraps modulo the row count as in
        // getItem.
        BelsatroImageData data = (BelsatroImageData) adapter.getItemValue(this.position);
        ImageViewHolder imageholder = this.holder;
        adapter.onImageClicked(imageholder, data);
    }

    @Override
    public final void onClick(View v) {
        handleClick(v);
    }
}
