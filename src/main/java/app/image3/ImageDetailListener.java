/*
 * Drives loading for ImageDetailFragment through one class that implements five callbacks, and
 * each step creates a fresh listener bound to the same fragment. onData starts the large image
 * download and then an async Realm read. runTransaction loads a detached copy of the record for
 * the fragment's imageId, and onTransactionResult either shows its texts or, when no record
 * exists, starts a FetchImageRequest. onResult handles that fetch: on success it begins the
 * content phase and reads Realm again, and on failure it reports an error.
 */
package app.image3;

import android.graphics.Bitmap;

import app.image.FetchImageRequest;
import app.net.ResultListener;
import chooser.ImageChooserOptions;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import data.loader.DataCallback;
import image.BitmapCallback;
import image.ImageLoader;
import image.ImageRequest;

import io.realm.Realm;

public final class ImageDetailListener implements DataCallback, BitmapCallback, BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener, ResultListener {
    public final ImageDetailFragment fragment;

    public ImageDetailListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        ImageDetailFragment fragment = this.fragment;
        fragment.logDebug("[%s]large image ready", url);
        fragment.progressBar.setVisibility(8);
    }

    @Override
    public final void onData(Object result) {
        BelsatroImageData data = (BelsatroImageData) result;
        ImageDetailFragment fragment = this.fragment;
        ImageRequest request;
        // A null result skips the image request but still runs the Realm read below.
        if (data != null) {
            request = BelsatroUtil.image().getImageChooser(data, ImageChooserOptions.LARGE);
            request.useCache = false;
            request.loadListener = new ImageDetailListener(fragment);
        } else {
            request = null;
        }

        if (request != null) {
            ImageLoader loader = ImageLoader.getInstance();
            // The spinner appears only for uncached images; onBitmapLoaded on the request's
            // listener hides it again.
            if (!loader.isCached(request)) {
                fragment.progressBar.setVisibility(0);
            }

            loader.display(request, fragment.imageView, true);
        }

        // runTransaction performs the read, and the object it returns goes to onTransactionResult.
        BelsatroRealmHelper.read(new ImageDetailListener(fragment)).onResult(new ImageDetailListener(fragment)).runTransactionAsync();
    }

    @Override
    public final void onResult(boolean success) {
        ImageDetailFragment fragment = this.fragment;
        if (success) {
            fragment.startContentPhase();
            BelsatroRealmHelper.read(new ImageDetailListener(fragment)).onResult(new ImageDetailListener(fragment)).runTransactionAsync();
        } else {
            fragment.logDebug("image fetch error");
            // 404 is passed as the error code when the fetch fails.
            fragment.checkConnectionAndShowError(404);
        }

    }

    @Override
    public final void onTransactionResult(Object result) {
        BelsatroImageData data = (BelsatroImageData) result;
        ImageDetailFragment fragment = this.fragment;
        String imageId = fragment.imageId;
        // No stored image, so it is fetched by id. The outcome arrives in onResult.
        if (data == null) {
            FetchImageRequest request = new FetchImageRequest(imageId);
            request.resultListener = new ImageDetailListener(fragment);
            request.execute();
        } else {
            fragment.title = data.getTitle();
            String description = data.getDescription();
            fragment.description = description;
            BelsatroUtil.text(fragment.titleView).html(fragment.title);
            BelsatroUtil.text(fragment.descriptionView).html(description);
            // The sheet stays GONE, as set in onContentViewCreated, when both texts are empty.
            if (fragment.hasImageTexts()) {
                fragment.imageContainer.setVisibility(0);
            }
        }

    }

    @Override
    public final Object runTransaction(Realm realm) {
        ImageDetailFragment fragment = this.fragment;
        BelsatroImageData image = BelsatroImageData.getImage(realm, fragment.imageId);
        BelsatroImageData copy = image;
        if (image != null) {
            // copyFromRealm returns an unmanaged copy that stays usable after the Realm instance
            // closes. null is returned when no record exists.
            copy = realm.copyFromRealm(image);
        }

        return copy;
    }
}
