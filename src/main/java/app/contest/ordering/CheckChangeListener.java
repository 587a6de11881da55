/*
 * Handles a checkbox change on an image row. It first asks the adapter, held weakly by the holder
 * as a PositionFilter, to accept the change; on rejection it restores the old state and stops.
 * Otherwise it reveals or hides the checked overlay with a circular animation.
 */
package app.contest.ordering;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.lang.ref.Reference;

import app.ui.util.HideOnEndListener;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageViewHolder holder;

    public CheckChangeListener(ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageViewHolder holder = this.holder;
        Reference adapterRef = holder.adapterRef;
        CheckBox checkBox = holder.checkBox;
        if (adapterRef != null) {
            PositionFilter listener = (PositionFilter) adapterRef.get();
            if (listener != null && !listener.accept(holder.getItemId(), isChecked)) {
                // The listener is detached while the state is restored, so the revert does not
                // call accept again.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(!isChecked);
                checkBox.setOnCheckedChangeListener(this.holder.checkListener);
                return;
            }
        }
        View checkedOverlay = this.holder.checkedOverlay;
        if (isChecked) {
            if (checkedOverlay.isAttachedToWindow()) {
                checkedOverlay.setVisibility(View.VISIBLE);
                // The reveal centres on the checkbox as if it sat at the overlay's top-right
                // corner, with a radius reaching the top-left corner. Example: overlay width 300
                // and a 40 by 40 checkbox give centre (280, 20) and radius about 280.7.
                int cx = checkedOverlay.getWidth() - (checkBox.getWidth() / 2);
                int cy = checkBox.getHeight() / 2;
                float radius = 0.0F;
                float toX = (float) Math.hypot((double) cx, (double) cy);
                ViewAnimationUtils.createCircularReveal(checkedOverlay, cx, cy, radius, toX).start();
            }
        } else if (checkedOverlay.isAttachedToWindow()) {
            int cx = checkedOverlay.getWidth() - (checkBox.getWidth() / 2);
            int cy = checkBox.getHeight() / 2;
            float fromX = (float) Math.hypot((double) cx, (double) cy);
            Animator reveal = ViewAnimationUtils.createCircularReveal(checkedOverlay, cx, cy, fromX, (float) 0);
            // Once the shrink ends the overlay is set to INVISIBLE.
            reveal.addListener(new HideOnEndListener(this.holder.checkedOverlay, View.INVISIBLE));
            reveal.start();
        }
    }
}
