/*
 * Shows an image grid with a camera row and a gallery row at the top, plus a third header row when
 * empty results are allowed. Taps on an image either toggle its checkbox when multi-select is on,
 * or send the image key to a weakly held StatusListener. Selection changes that the base adapter
 * reports are passed on to every PositionFilter still alive in `listeners`. `bindContent` fills
 * each cell with its key as label, shows or hides the click overlay, and starts an image load into
 * the cell.
 */
package app.gallery;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.contest.ordering.ImageAdapter;
import app.contest.ordering.ImageViewHolder;
import app.contest.ordering.PositionFilter;
import app.auth.ui.ContentClickListener;
import app.ui2.ClickDispatcher;

import androidx.fragment.app.FragmentActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import image.ImageRequest;
import image.StatusListener;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SelectImageAdapter
        extends ImageAdapter {

    // Data
    public final View cameraRow;
    public final View galleryRow;

    /**
     * Held weakly: once the listener object is collected, single-select clicks reach no one and
     * are dropped without error.
     */
    public WeakReference selectionListener2;

    public SelectImageAdapter(@NonNull FragmentActivity activity, boolean allowEmpty, int resultKey) {
        super(activity);

        cameraRow = LayoutInflater.from(activity).inflate(2131558432, null, false);
        ContentClickListener cameraListener = new ContentClickListener();
        cameraListener.setSelectImageRequestId(resultKey);
        cameraListener.args.putBoolean("intent_camera_only", true);
        cameraRow.setOnClickListener(cameraListener);
        // Headers take slots 0 and 1 in this order, and the optional empty row takes slot 2, so
        // all three stay at the top of the grid.
        insertHeader(0, cameraRow, cameraRow.toString(), -41);

        galleryRow = LayoutInflater.from(activity).inflate(2131558630, null, false);
        ContentClickListener galleryListener = new ContentClickListener();
        galleryListener.setSelectImageRequestId(resultKey);
        galleryListener.args.putBoolean("intent_gallery_only", true);
        galleryRow.setOnClickListener(galleryListener);
        insertHeader(1, galleryRow, galleryRow.toString(), -41);

        if(allowEmpty) {
            View noRow = LayoutInflater.from(activity).inflate(2131558585, null, false);
            ClickDispatcher noRowListener = new ClickDispatcher(this, 5);
            // Unlike the camera and gallery rows, only a child view of this row gets the click
            // listener, so taps elsewhere on the row do nothing.
            noRow.findViewById(2131361865).setOnClickListener(noRowListener);
            insertHeader(2, noRow, noRow.toString(), -41);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean accept(long position, boolean filter) {
        // Listeners hear only about calls that the base adapter reports as a change, so a call
        // that leaves the selection as it was notifies no one.
        final boolean modified = super.accept(position, filter);

        if(modified) {
            for(WeakReference reference : (ArrayList<WeakReference>) listeners) {
                PositionFilter listener = (PositionFilter) reference.get();
                // Cleared references are skipped but stay in the list, so the list never shrinks
                // here.
                if(listener == null) {
                    continue;
                }
                listener.accept(position, filter);
            }
        }

        return modified;
    }

    @Override
    public final void onImageClicked(@NonNull ImageViewHolder viewHolder, @Nullable BelsatroImageData data) {
        // Clicks on a null or invalid item are ignored.
        if(data != null && data.isValid()) {
            if(selectable) {
                CompoundButton checkBox = viewHolder.checkBox;
                checkBox.setChecked(!checkBox.isChecked());
            }
            else {
                Reference reference = selectionListener2;
                if(reference != null) {
                    StatusListener l = (StatusListener) reference.get();
                    if(l != null) {
                        l.onMessage(data.getImageKey());
                    }
                }
            }
        }
    }

    @Override
    public final void bindContent(@Nullable BelsatroImageData data, @NonNull ImageViewHolder viewHolder) {
        // A null item leaves the holder exactly as it was last bound.
        if(data == null) {
            return;
        }

        viewHolder.label = data.getImageKey();

        if(selectionEnabled) {
            viewHolder.clickOverlay.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.clickOverlay.setVisibility(View.GONE);
        }

        // The request gets its fallback and fade-in animation before `into()` is given the target
        // view.
        ImageRequest request = BelsatroUtil.image().getImageChooser(data);
        request.fallbackResId = 420;
        request.inAnimation = viewHolder.fadeIn;
        request.into(viewHolder.image);
    }

    /**
     * Raw list of WeakReference entries, each expected to wrap a PositionFilter, as the cast in
     * `accept` requires.
     */
    public final ArrayList listeners = new ArrayList<>();
}
