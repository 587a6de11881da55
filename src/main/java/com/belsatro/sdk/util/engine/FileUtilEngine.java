/*
 * Two file helpers: one closes any number of Closeables while swallowing every failure, and one
 * walks a file tree depth-first and logs each entry's size in kilobytes.
 */
package com.belsatro.sdk.util.engine;

import java.io.Closeable;
import java.io.File;

import logging.Logger2;

public class FileUtilEngine {

    private static final String TAG = "FileUtilEngine";

    public void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // Any Throwable, including a NullPointerException from a null element, is swallowed so
            // the remaining closeables are still closed.
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public void listFileSizes(File file) {
        // Children are logged before their directory; listFiles returns null for unreadable
        // directories, which are then logged without recursion.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    listFileSizes(f);
                }
            }
        }
        // Sizes use integer division by 1000, e.g. 2500 bytes logs as 2; for a directory, length()
        // is the entry's own size, not the total of its contents.
        Logger2.d(TAG, "[%s]size: %skb", file.getAbsolutePath(), file.length() / 1000);
    }

}
