package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** A DownloadCallback that decodes the downloaded file and hands over the bitmap (null on error). */
public abstract class BitmapDownloadCallback implements DownloadCallback {
    public abstract void onFinished(Bitmap bitmap);

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFileDownloaded(File file) {
        // decodeFile returns null for a file that is not an image, so onFinished may get null here
        // as well.
        onFinished(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    public void onError(int errorCode) {
        onFinished(null);
    }
}
