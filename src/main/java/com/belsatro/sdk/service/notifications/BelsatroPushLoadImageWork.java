/*
 * Fetches the push image ahead of time and stores it in the shared ImageLoader memory cache, so a
 * later step can read it without downloading. The image request comes from the input data, with
 * the image key taking precedence over the plain URL. The worker thread blocks on a one-count
 * latch until the download callback reports, and the callback puts any decoded bitmap into the
 * cache under the key computed from the request. The input data is returned unchanged as output,
 * so work chained after this step gets the same notification fields.
 */
package com.belsatro.sdk.service.notifications;

import image.BitmapDownloadCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import image.ImageLoader;
import image.ImageRequest;

import logging.Logger2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Worker that loads the push image before the notification is shown, so the show step can
 * read it from the bitmap cache.
 */
public class BelsatroPushLoadImageWork extends Worker {

    public BelsatroPushLoadImageWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Logger2.log("C-PushLoadImageWork", "LoadImageWork: start", 0, false);
        Data input = getInputData();

        String imageUrl = input.getString("notification_image_url");
        String imageKey = input.getString("notification_image_key");
        ImageRequest imageRequest = null;
        // The key wins when both are present; with neither, no request is built and the work
        // returns success at once without touching the cache.
        if (!TextUtils.isEmpty(imageKey)) {
            imageRequest = BelsatroUtil.image().getImageChooserForKey(imageKey);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            imageRequest = new ImageRequest(imageUrl);
        }

        if (imageRequest != null) {
            Logger2.log("C-PushLoadImageWork", "LoadImageWork: IS load start: %s", 0, false, imageRequest.url);
            final CountDownLatch loadDone = new CountDownLatch(1);
            final ImageLoader imageLoader = ImageLoader.getInstance();
            // The cache key is taken before loading so the callback stores the bitmap under the
            // same key that the show worker derives from an identically built request.
            final String cacheKey = imageLoader.getCacheKey(imageRequest);
            imageRequest.downloadListener = new BitmapDownloadCallback() {
                @Override
                public void onFileDownloaded(File file) {
                    // The file is decoded down to the loader's decode limit and routed through
                    // onFinished, so the cache write and the latch release happen in one place.
                    onFinished(imageLoader.decodeScaled(file, imageLoader.getDecodeLimit()));
                }

                @Override
                public void onFinished(Bitmap bitmap) {
                    // A failed decode yields null, and nothing is cached, but the latch is still
                    // released so the wait below cannot hang.
                    if (bitmap != null) {
                        imageLoader.memoryCache.put(cacheKey, bitmap);
                    }
                    loadDone.countDown();
                }
            };

            // The work waits for the load to finish so the show step can read the image from the
            // cache; load, unlike preload, answers the download listener also when it fails.
            imageLoader.load(imageRequest);
            try {
                loadDone.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the work falls through to success, so the
                // notification can still be shown, without the image.
                Thread.currentThread().interrupt();
            }
        }

        Logger2.log("C-PushLoadImageWork", "Load image end", 0, false);
        // Passing the input through as output lets the next worker in a chain read the same keys.
        return Result.success(input);
    }
}
