/*
 * Grid adapter for the image-select screen: a camera row, a gallery row and, if allowed, an
 * "empty" row sit in front of the image items. Header clicks are tagged with the fragment's
 * internalRequestID. Taps on images toggle a checkbox in multi-select mode, or else go to a weakly
 * held PickImageListener. Selection changes are passed on to any registered MultiSelectListeners.
 */
package com.belsatro.sdk.activity.content.image.upload;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.image.PickImageListener;
import com.belsatro.sdk.util.BelsatroValues;
import com.belsatro.sdk.util.adapter.AbstractImageRecyclerAdapter;
import com.belsatro.sdk.util.adapter.MultiSelectListener;
import com.belsatro.sdk.util.adapter.OnFetchMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends AbstractImageRecyclerAdapter {

    private final int requestID;
    private final BelsatroEventService eventService = BelsatroEventService.getInstance();
    /**
     * Held weakly, so the adapter does not keep the listener alive; the fragment keeps it in a
     * field.
     */
    private WeakReference<PickImageListener> selectImageListener;
    /**
     * Weak references whose listeners are gone are skipped in onItemSelected but are never removed
     * from the list.
     */
    private List<WeakReference<MultiSelectListener>> listeners = new ArrayList<>();

    /**
     * Header slots 0 and 1 are always camera and gallery, and slot 2 holds the empty row only when
     * allowEmpty is true. The camera and gallery rows are set to camera-only and gallery-only, so
     * each tap opens one picker directly.
     */
    public SelectImageAdapter(final Activity activity, boolean allowEmpty, OnFetchMoreListener listener, int internalRequestID) {
        super(activity);
        this.requestID = internalRequestID;
        setFetchMoreListener(listener);
        View camera_layout = LayoutInflater.from(activity).inflate(R.layout.camera_add_row, null, false);
        camera_layout.setOnClickListener(new OnBelsatroContentClick().setImageRequestID(internalRequestID).setCameraOnly(true));
        addSmallHeader(0, camera_layout);
        View gallery_layout = LayoutInflater.from(activity).inflate(R.layout.gallery_add_row, null, false);
        gallery_layout.setOnClickListener(new OnBelsatroContentClick().setImageRequestID(internalRequestID).setGalleryOnly(true));
        addSmallHeader(1, gallery_layout);
        if(allowEmpty) {
            View empty = LayoutInflater.from(activity).inflate(R.layout.empty_add_row, null, false);
            View add = empty.findViewById(R.id.add_row_button);
            add.setOnClickListener(onEmptyClick);
            addSmallHeader(2, empty);
        }
    }

    public void addSelectedListener(MultiSelectListener listener){
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void bindImageView(int position, ImageViewHolder holder, BelsatroImageData data) {
        holder.imageID = data.getImage_id();
        if (edit) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
        }
        data.getImageChooser()
                .sampleSize(BelsatroValues.IMAGE_SIZE_SMALL)
                .setEnterAnimation(holder.enterAnimation)
                .to(holder.image);
    }

    @Override
    public void onItemClick(@NonNull ImageViewHolder holder, @NonNull BelsatroImageData data) {
        // A Realm object that is no longer valid is ignored. In multi-select mode a tap only flips
        // the checkbox; otherwise the id goes to the pick listener if it is still alive.
        if(!data.isValid()) return;
        if(isSelectMultipleAllowed){
            holder.multiSelectCheckBox.setChecked(!holder.multiSelectCheckBox.isChecked());
        } else {
            if(selectImageListener != null) {
                PickImageListener listener = selectImageListener.get();
                if (listener != null) {
                    listener.onImagePicked(data.getImage_id());
                }
            }
        }
    }

    @Override
    public boolean onItemSelected(boolean select, long id) {
        boolean res = super.onItemSelected(select, id);
        if(res) {
            for (WeakReference<MultiSelectListener> ref : listeners) {
                MultiSelectListener sl = ref.get();
                if (sl != null) {
                    sl.onItemSelected(select, id);
                }
            }
        }
        return res;
    }

    public void setImageSelectListener(PickImageListener listener){
        selectImageListener = new WeakReference<>(listener);
    }

    /**
     * The empty row reports a pick with a null id, which the fragment passes on as the result.
     */
    private final View.OnClickListener onEmptyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectImageListener != null) {
                PickImageListener listener = selectImageListener.get();
                if (listener != null) {
                    listener.onImagePicked(null);
                }
            }
        }
    };
}
