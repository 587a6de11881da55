/*
 * Callback for a file download's progress, finished file or error code.
 */
package image;

import java.io.File;

public interface DownloadCallback {
    void onProgress(float progress);
    void onFileDownloaded(File file);
    void onError(int errorCode);
}
