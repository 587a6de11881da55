/*
 * Reacts to image download events in one of three ways, picked by kind. Kind 0, used by the upload
 * screen, decodes the file within the loader's size limit and passes the bitmap on through a
 * StateHolder task. Kind 1 only logs errors, progress and success. Any other kind uploads the
 * downloaded file as a new image request.
 */
package app.upload;

import app.core.StateHolder;

import app.base.BaseFragment;

import android.graphics.Bitmap;
import android.net.Uri;

import image.DownloadCallback;

import image.ImageLoader;

import app.image.UploadImageRequest;

import app.sdk.task.AppDataInterceptTask;

import logging.Logger2;

import app.core.tasks.RatingSetup;

import java.io.File;

public final class ImageLoadCallback implements DownloadCallback {
    public final int kind;
    public final Object target;

    public ImageLoadCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onError(int i) {
        // Only kind 1 reports errors; every other kind ignores them.
        switch (this.kind) {
            case 1:
                Logger2.error("C-PushLoadImageWork", "Image load fail");
                break;
        }
    }

    @Override
    public final void onFileDownloaded(File file) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires the target to be an ImageUploadFragment; any other object makes
                // this cast throw.
                BaseFragment imageUploadFragment = (ImageUploadFragment) this.target;
                ImageLoader imageLoader = imageUploadFragment.appState;
                Bitmap bitmap = imageLoader.decodeScaled(file, imageLoader.getDecodeLimit());
                StateHolder.execute(new RatingSetup(21, this, bitmap));
                break;
            case 1:
                Logger2.debug("C-PushLoadImageWork", "Image load success");
                break;
            default:
                // The upload gets the file's absolute path as a URI with no scheme.
                Uri uri = Uri.parse(file.getAbsolutePath());
                UploadImageRequest uploadImageRequest = new UploadImageRequest(-28, uri, null);
                uploadImageRequest.successListener = new AppDataInterceptTask(uploadImageRequest, 27);
                uploadImageRequest.execute();
                break;
        }
    }

    @Override
    public final void onProgress(float f) {
        switch (this.kind) {
            case 1:
                Logger2.log("C-PushLoadImageWork", "Image load progress: %.2f", 0, false, f);
                break;
        }
    }
}
