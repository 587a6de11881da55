/*
 * Image grid adapter that binds BelsatroImageData tiles, always uses small loading tiles, and can
 * show camera and gallery add buttons as small headers. Both buttons open a picker under request
 * ID 8001, and a pick listener registered under that ID is created before the constructor body and
 * removed in finalize. When an upload starts, a loading tile is placed after the headers; when a
 * pick finishes, the tile is removed and the image is read from Realm and inserted at the same
 * index.
 */
package com.belsatro.sdk.util.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.image.PickImageListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.image.BelsatroImageSize;

public class ImageRecyclerAdapter extends AbstractImageRecyclerAdapter {

    private BelsatroSettings settings = BelsatroSettings.getInstance();
    private View cameraButton, galleryButton;
    /**
     * Uses request ID 8001, the same ID the pick listener is registered under, so the result
     * reaches imagePickListener.
     */
    private View.OnClickListener onCameraClick = v -> new OnBelsatroContentClick()
            .setImageRequestID(8001)
            .setCameraOnly(true)
            .openContent();
    private View.OnClickListener onGalleryClick = v -> new OnBelsatroContentClick()
            .setImageRequestID(8001)
            .setGalleryOnly(true)
            .openContent();

    public ImageRecyclerAdapter(Activity activity, OnFetchMoreListener listener) {
        super(activity);
        setFetchMoreListener(listener);
        init();
    }

    private void init() {
        BelsatroSettings.image().addImagePickListener(8001, imagePickListener);
    }

    @Override
    public void bindImageView(int position, ImageViewHolder holder, BelsatroImageData item) {
        holder.imageID = item.getImage_id();
        // edit toggles the delete overlay on every tile; the multi-select overlay is always hidden
        // here.
        if (edit) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
        }
        holder.imageText.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.imageText.setText(item.getTitle());
        BelsatroImageSize mImageSize = BelsatroImageSize.SMALL;
        // Loads the SMALL image size into the tile with the holder's enter animation.
        item.getImageChooser(mImageSize).setEnterAnimation(holder.enterAnimation).to(holder.image);
        holder.multiSelectLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AbstractImageRecyclerAdapter.ImageViewHolder holder, BelsatroImageData data) {
        new OnBelsatroContentClick()
                .setData(data)
                .setActivity(this.weakActivity.get())
                .setSharedElement(holder.image)
                .onClick(holder.imageButton);
    }

    @Override
    protected void finalize() throws Throwable {
        BelsatroSettings.image().removeImagePickListener(8001, imagePickListener);
        super.finalize();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Always the small loading header, so the spinner fills one grid tile instead of a
        // full-width row.
        super.setLoading(getRealItemCount(), isLoading, true);
    }

    @Override
    public void setLoading(int position, boolean isLoading) {
        super.setLoading(position, isLoading, true);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init registers it.
     */
    private final PickImageListener imagePickListener = new PickImageListener() {
        @Override
        public void onImagePicked(@Nullable final String imageID) {
            // The cast assumes the hosting Activity is a BelsatroBaseActivity; any other Activity
            // throws here.
            BelsatroBaseActivity activity = (BelsatroBaseActivity) weakActivity.get();
            // Drops the spinner before the lookup, whether or not the image is then found.
            setLoading(false);
            if (activity != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    BelsatroImageData data = BelsatroImageData.getImage(realm, imageID);
                    // An unknown image ID adds nothing; a found image goes to index
                    // getHeaderCount, after the leading headers.
                    if (data != null) add(getHeaderCount(), data);
                }).runOnUiThread();
            }
            notifyDataSetChanged();
        }

        @Override
        public void onMultipleImagesPicked(@NonNull String[] images) { }

        @Override
        public void onImageUploadStarted() {
            // The spinner sits where the finished image will be inserted.
            setLoading(getHeaderCount(), true);
            notifyDataSetChanged();
        }

        @Override
        public void onImageUploadFailed() { setLoading(false); }

        @Override
        public void onImagePickCanceled() { setLoading(false); notifyDataSetChanged(); }
    };

    public void setShowAddImageButtons(Context context, boolean isShown) {
        if (isShown) {
            if (this.cameraButton == null) {
                this.cameraButton = LayoutInflater.from(context).inflate(R.layout.camera_add_row, null, false);
                this.cameraButton.setOnClickListener(this.onCameraClick);
            }
            if (this.galleryButton == null) {
                this.galleryButton = LayoutInflater.from(context).inflate(R.layout.gallery_add_row, null, false);
                this.galleryButton.setOnClickListener(this.onGalleryClick);
            }
            // Reusing the same Views keeps their hashCode IDs, so repeated show calls are rejected
            // as duplicates instead of adding more buttons.
            addSmallHeader(0, this.cameraButton);
            addSmallHeader(1, this.galleryButton);
        } else {
            if (this.cameraButton != null) {
                // Removal finds each button by its View's hashCode; no notify method is called
                // here.
                this.removeHeader(this.cameraButton);
            }
            if (this.galleryButton != null) {
                this.removeHeader(this.galleryButton);
            }
        }
    }
}
