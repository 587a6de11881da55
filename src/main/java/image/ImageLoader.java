package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image service: downloads request urls over HTTP into a file cache, decodes them and sets the
 * bitmaps on views on the main thread, with a memory cache in front. A thumbnail (a small url or
 * inline mini data in its key) shows first while the full image loads.
 */
public final class ImageLoader {
    private static final String TAG = "BelsatroImageService";
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Set from outside. getInstance throws until it is set.
     */
    public static ImageLoader instance;

    public boolean debug;
    public final File cacheDir;
    public final ExecutorService executor;
    public final LruCache<String, Bitmap> memoryCache;
    public final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    /**
     * threadCount parallel loads; memoryCacheMb megabytes of decoded bitmaps kept in memory.
     */
    public ImageLoader(Context context, int threadCount, int memoryCacheMb) {
        // Keeps the application context so an activity is not held for the loader's lifetime.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cacheDir = new File(this.context.getCacheDir(), "images/");
        if (cacheDir.mkdirs()) {
            log("Created dir [%s]", cacheDir);
        }
        // Uses at least one thread, even for a threadCount of zero or below.
        executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
        // The limit is in bytes: 8 MB is 8388608. sizeOf counts each bitmap's bytes, so a
        // 1000x1000 ARGB_8888 bitmap takes 4000000. From 2048 MB up, the product overflows int.
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheMb) * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BelsatroImageService has not been initialized!");
        }
        return instance;
    }

    /**
     * Shows request on view: at once from memory, otherwise the placeholder and the thumbnail
     * first, then the full image. Without animate the enter and exit animations are dropped.
     */
    public void display(ImageRequest request, View view, boolean animate) {
        // A null view turns display into a preload, and the load listener is still called.
        if (view == null) {
            preload(request);
            return;
        }
        if (!animate) {
            request.inAnimation = null;
            request.outAnimation = null;
        }
        // The tag names the request this view now waits for. Loads that finish for older requests
        // are not shown.
        view.setTag(R.id.glide_last_ImageRequest, request);
        // A memory hit is shown synchronously, with no placeholder and no thumbnail.
        if (isCached(request)) {
            log("AssignImmediately[%s]", request.url);
            applyTo(view, request);
            return;
        }
        if (request.loadingResId != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(request.loadingResId);
            } else {
                view.setBackgroundResource(request.loadingResId);
            }
        }
        WeakReference<View> viewRef = new WeakReference<>(view);
        ImageRequest thumb = request.thumbnail;
        if (thumb != null && thumb.key != null) {
            log("ImageThumbnail[DATA] for[%s]", thumb.thumbnailOf);
            applyTo(view, thumb);
        } else if (thumb != null && !TextUtils.isEmpty(thumb.url)) {
            log("ImageThumbnail[%s]", thumb.url);
            loadInto(thumb, viewRef);
        }
        // The full image is queued after the thumbnail. The checks in loadInto stop a late
        // thumbnail from covering it.
        loadInto(request, viewRef);
    }

    /**
     * Loads request into the caches without a view; its load listener still gets the bitmap.
     */
    public void preload(ImageRequest request) {
        loadInto(request, new WeakReference<View>(null));
    }

    public String getCacheKey(ImageRequest request) {
        // url wins over key. A request with neither has no cache key, and loadInto drops it.
        return request.url != null ? request.url : request.key;
    }

    public Bitmap getCachedBitmap(String cacheKey) {
        return cacheKey == null ? null : memoryCache.get(cacheKey);
    }

    public boolean isCached(ImageRequest request) {
        return getCachedBitmap(getCacheKey(request)) != null;
    }

    /**
     * Sets the cached bitmap (or the decoded inline data) of request on view now, on this thread.
     */
    public void applyTo(View view, ImageRequest request) {
        Bitmap bitmap = getCachedBitmap(getCacheKey(request));
        // Only a request without a url has its key decoded as Base64 image data. The result is
        // cached under the key even when useCache is off.
        if (bitmap == null && request.url == null && request.key != null) {
            bitmap = decodeData(request.key);
            if (bitmap != null) {
                memoryCache.put(request.key, bitmap);
            }
        }
        if (bitmap != null) {
            show(view, request, bitmap);
        }
    }

    /**
     * Fetches and decodes request on the executor, then shows it on the main thread if the view
     * still waits for it.
     */
    public void loadInto(final ImageRequest request, final WeakReference<View> viewRef) {
        final String cacheKey = getCacheKey(request);
        if (cacheKey == null) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = getCachedBitmap(cacheKey);
            // forceReload skips the memory hit. The new bitmap is still cached when useCache is
            // set.
            if (bitmap == null || request.forceReload) {
                bitmap = request.url != null ? fetch(request) : decodeData(request.key);
                if (bitmap != null && request.useCache) {
                    memoryCache.put(cacheKey, bitmap);
                }
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                View view = viewRef.get();
                if (view != null) {
                    Object waiting = view.getTag(R.id.glide_last_ImageRequest);
                    // A view reused for another image keeps that one; a thumbnail never replaces
                    // its full image once that is shown.
                    if (waiting != request && (waiting == null || ((ImageRequest) waiting).thumbnail != request)) {
                        log("Different image queued [%s / %s] ", request.url, waiting);
                    } else if (!(request.isThumbnail && view.getTag(R.id.glide_current_ImageRequest) == waiting)) {
                        show(view, request, result);
                    }
                }
                // The load listener is told even when the view is gone or has moved on to another
                // image.
                onImageSet(request, result);
            });
        });
    }

    private void show(View view, ImageRequest request, Bitmap bitmap) {
        view.clearAnimation();
        setBitmap(view, bitmap);
        if (!request.isThumbnail) {
            // Only a full image marks the view's current request, and the thumbnail check in
            // loadInto relies on that.
            view.setTag(R.id.glide_current_ImageRequest, view.getTag(R.id.glide_last_ImageRequest));
        }
        if (request.inAnimation != null) {
            view.startAnimation(request.inAnimation);
        }
    }

    public void onImageSet(ImageRequest request, Bitmap bitmap) {
        if (request.loadListener != null) {
            request.loadListener.onBitmapLoaded(request.url, bitmap);
        }
    }

    /**
     * Downloads the url into the file cache (kept unless useCache is off) and decodes it.
     */
    private Bitmap fetch(ImageRequest request) {
        File file = download(request);
        if (file == null) {
            return null;
        }
        Bitmap bitmap = decodeScaled(file, getDecodeLimit());
        // Without useCache, the file is deleted right after decoding, so the next load downloads
        // it again.
        if (!request.useCache) {
            file.delete();
        }
        return bitmap;
    }

    /**
     * Downloads the request's url to a file on the executor and hands the file (or the error) to
     * its download listener.
     */
    public void load(final ImageRequest request) {
        executor.execute(() -> {
            File file = request.url != null ? download(request) : null;
            if (request.downloadListener == null) {
                return;
            }
            if (file != null) {
                request.downloadListener.onFileDownloaded(file);
            } else {
                // A missing url and a failed download both report error code -1.
                request.downloadListener.onError(-1);
            }
        });
    }

    /**
     * Downloads the url into the file cache unless already there; null when the download fails.
     */
    private File download(ImageRequest request) {
        // The file name is the url's hash in hex: a hash of 255 gives ff.img, and -1 gives
        // ffffffff.img. Urls with equal hashes share one file.
        File file = new File(cacheDir, Integer.toHexString(request.url.hashCode()) + ".img");
        if (!file.exists() || request.forceReload) {
            File temp = null;
            try (Response response = client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                // A non-2xx reply or a missing body counts as a failed download, and nothing is
                // cached.
                if (!response.isSuccessful() || response.body() == null) {
                    logError("Image[%s] load failed: %s", request.url, response.code());
                    return null;
                }
                // Recreated in case the cache dir was removed after construction.
                cacheDir.mkdirs();
                // Writes to a temp file, then renames it into place, so a half-written file never
                // sits under the cache name.
                temp = File.createTempFile("img", ".tmp", cacheDir);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("Could not move " + temp + " to " + file);
                }
            } catch (Exception e) {
                logError(e, "Image[" + request.url + "] load failed");
                // A failed download removes its temp file. An existing cached file stays as it
                // was.
                if (temp != null) {
                    temp.delete();
                }
                return null;
            }
        }
        return file;
    }

    private Bitmap decodeData(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            logError(e, "Bad image data");
            return null;
        }
    }

    /**
     * The longest screen side: images are never decoded larger than the screen.
     */
    public int getDecodeLimit() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the longer side, so a rotated screen still fits: 1080x2400 gives 2400.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Decodes file, halving the size until its longest side fits maxSize. Null if it is not an
     * image.
     */
    public Bitmap decodeScaled(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads bounds only, so no pixels are allocated. For a non-image, outWidth stays -1, the
        // sample stays 1, and the second decode returns null.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longest side fits: 4000 px with a limit of 1080 gives 4
        // (4000/4 = 1000). A limit of 0 or less decodes at full size.
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = BITMAP_CONFIG;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            logError(e, "Could not save bitmap to " + file);
            return false;
        }
    }

    /**
     * Deletes file (a folder with its children) if it was last changed before olderThanMillis.
     */
    public void deleteFile(File file, long olderThanMillis) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child, olderThanMillis);
            }
        }
        // olderThanMillis is a point in time, compared with lastModified in epoch milliseconds.
        if (file.lastModified() < olderThanMillis && file.delete()) {
            log("Deleted [%s]", file.getName());
        }
    }

    /**
     * The view stops waiting for any request; a load still running is not shown on it.
     */
    public static void clear(View view) {
        if (view != null) {
            // With both tags cleared, any load that finishes fails the waiting check and is not
            // shown here.
            view.setTag(R.id.glide_last_ImageRequest, null);
            view.setTag(R.id.glide_current_ImageRequest, null);
            view.clearAnimation();
        }
    }

    /**
     * The bitmap becomes the image of an ImageView and the background of any other view.
     */
    public static void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public void log(String format, Object... args) {
        Logger2.log(TAG, format, 0, debug, args);
    }

    public void logError(String format, Object... args) {
        Logger2.log(TAG, format, 1, debug, args);
    }

    public void logError(Throwable t, String message) {
        Logger2.log(t, TAG, message, 1, debug);
    }
}
