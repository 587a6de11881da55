/*
 * Holds what is needed to load one asset file and report the outcome. The constructor picks a byte
 * array by the device's API level, and openAsset opens the asset as a file stream. postResult does
 * not call the callback directly; it hands the result to the executor wrapped in a DispatchTask,
 * so the callback runs wherever that executor runs its tasks.
 */
package app.asset;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import app.exec.TaskExecutor;
import app.task.DispatchTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
    public final LoadCallback callback;
    public final Executor executor;
    public final String assetPath;
    public final File cacheFile;
    public final byte[] keyBytes;
    public boolean cancelled = false;
    public byte[] fileBytes;
    public AssetEntry[] entries;

    public AssetFileLoader(AssetManager assetManager, TaskExecutor executor, LoadCallback callback, String assetPath, File cacheFile) {
        this.executor = executor;
        this.callback = callback;
        this.assetPath = assetPath;
        this.cacheFile = cacheFile;

        // keyBytes stays null on any API level below 24 or above 33. For example, level 29 falls
        // in the 28 to 30 case and gets VersionBytes.forApi28.
        byte[] keyBytes = null;
        int version = Build.VERSION.SDK_INT;
        if (version >= 24 && version <= 33) {
            switch (version) {
                case 33, 32, 31:
                    keyBytes = VersionBytes.forApi31;
                    break;
                case 30, 29, 28:
                    keyBytes = VersionBytes.forApi28;
                    break;
                case 27:
                    keyBytes = VersionBytes.forApi27;
                    break;
                case 26:
                    keyBytes = VersionBytes.forApi26;
                    break;
                case 25, 24:
                    keyBytes = VersionBytes.forApi24;
                    break;
            }
        }
        this.keyBytes = keyBytes;
    }

    public final void postResult(int result, Serializable data) {
        // Each call builds a new DispatchTask carrying this loader, the result and the data, with
        // the fixed value 2 as its last argument.
        executor.execute(new DispatchTask(this, result, data, 2));
    }

    public final FileInputStream openAsset(AssetManager assetManager, String assetPath) throws IOException {
        FileInputStream fis = null;
        try {
            AssetFileDescriptor afd = assetManager.openFd(assetPath);
            fis = afd.createInputStream();
        } catch(FileNotFoundException e) {
            String msg = e.getMessage();
            if(msg != null && msg.contains("compressed")) {
                // the asset is stored compressed; the stream stays null
            }
        }
        return fis;
    }
}
