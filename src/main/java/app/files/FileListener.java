package app.files;

import java.io.File;

/** Told when a downloaded file is ready on disk. */
public interface FileListener {
    /**
     * The file passed in is complete on disk.
     */
    void onFileReady(File file);
}
