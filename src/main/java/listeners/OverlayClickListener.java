package listeners;

import android.view.View;

import app.contest.ordering.ImageViewHolder;

/**
 * Click listener of an image row's overlay (one class for several lambdas, picked by kind).
 * Kind 5: the overlay shown while selection is enabled; a tap flips the row's checkbox, whose
 * listener then asks the adapter whether the change is allowed.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OverlayClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 5 acts; other kinds ignore the click.
        switch (kind) {
            case 5: {
                // For kind 5, target must be an ImageViewHolder, or the cast throws.
                ImageViewHolder holder = (ImageViewHolder) target;
                holder.checkBox.toggle();
                return;
            }
            default:
        }
    }
}
