/*
 * Binds image data into picker rows and opens the tapped image. Both constructors create an
 * OrderingCallbacks and register it with the SDK executor under listener id 8001, and finalize
 * removes it under the same id. The executor's status events then flow through those callbacks
 * back into this adapter's loading state and refreshes. bindContent shows the title caption and
 * the click overlay, and loads a small image with the holder's fade-in. A tap builds a
 * ContentClickListener that carries the image key.
 */
package app.contest.ordering;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.lang.ref.WeakReference;

import app.auth.ui.ContentClickListener;
import belsatro.sdk.core.BelsatroSdk;
import image.ImageRequest;
import chooser.ImageChooserOptions;

public abstract class ImagePickerBase extends ImageAdapter {

    public final OrderingCallbacks callbacks;

    public ImagePickerBase(Activity activity) {
        super(activity);
        callbacks = new OrderingCallbacks(this);
        // Starts with an empty reference, so no load-more target is held.
        loadMoreRef = new WeakReference<>(null);
        BelsatroSdk.instance.executor.addListener(8001, callbacks);
    }

    @Override
    public final void updateLoadingState(boolean isLoading) {
        setLoading(items.size(), isLoading, true);
    }

    @Override
    public final void bindContent(final BelsatroImageData imageData, ImageViewHolder holder) {
        if (imageData == null) {
            return;
        }
        // The image key is kept on the holder as its label.
        holder.label = imageData.getImageKey();
        if (selectionEnabled) {
            holder.clickOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.clickOverlay.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null as empty, so a missing title hides the caption, and a
        // blank caption is never shown.
        holder.caption.setVisibility(TextUtils.isEmpty(imageData.getTitle()) ? View.GONE : View.VISIBLE);
        holder.caption.setText(imageData.getTitle());
        ImageRequest loadImage = BelsatroUtil.image().getImageChooser(imageData, ImageChooserOptions.SMALL);
        loadImage.inAnimation=(holder.fadeIn);
        loadImage.into(holder.image);
        // The badge is hidden for every bound image.
        holder.badge.setVisibility(View.GONE);
    }

    @Override
    public final void onImageClicked(ImageViewHolder imageViewHolder, BelsatroImageData imageData) {
        ContentClickListener listener = new ContentClickListener();
        String imageKey = imageData.getImageKey();
        listener.args.putString("intent_image_id", imageKey);
        // The listener is fresh, so the content type is set to image unless its constructor
        // already gave it one.
        if (TextUtils.equals(listener.contentType, null)) {
            listener.contentType = "image";
        }
        // The activity is passed on only through a new weak reference, and a collected activity
        // leaves the listener with none.
        Activity activity = (Activity) contextRef.get();
        if (activity == null) {
            listener.contextRef = null;
        } else {
            listener.contextRef = new WeakReference<>(activity);
        }
        listener.onClick(imageViewHolder.selectOverlay);
    }

    @Override
    public final void finalize() throws Throwable {
        // Registration is undone only when the garbage collector finalizes the adapter, before the
        // superclass finalizer runs.
        BelsatroSdk.instance.executor.removeListener(8001, callbacks);
        super.finalize();
    }

    /**
     * Selection starts off and initAdapter runs before the callbacks are registered.
     */
    public ImagePickerBase() {
        selectionEnabled = false;
        initAdapter();
        callbacks = new OrderingCallbacks(this);
        loadMoreRef = new WeakReference<>(null);
        BelsatroSdk.instance.executor.addListener(8001, callbacks);
    }
}
