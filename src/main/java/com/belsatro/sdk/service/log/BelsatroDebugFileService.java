/*
 * Appends log lines to a text file in the app's private files directory, using one process-wide
 * instance made by init. The constructor's setup and every write run as tasks on one single-thread
 * executor, so the file is opened before any later queued write runs, and lines land in the order
 * they were queued. At startup a file over two million bytes is deleted, and a marker line starts
 * each run.
 */
package com.belsatro.sdk.service.log;

import android.content.Context;

import com.belsatro.sdk.util.concurrency.NamedThreadFactory;
import logging.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BelsatroDebugFileService extends BelsatroLogService {
    public static final String TAG = "DebugFileService";
    private static final String FILE_PATH = "BelsatroDebugLog.txt";
    /**
     * Decimal megabyte. The startup check uses twice this, 2,000,000 bytes, so a 2,000,001-byte
     * file is deleted and a 2,000,000-byte file is kept.
     */
    private static final int MB_IN_BYTES = 1000 * 1000;
    private static final int TAG_SIZE = 20;
    /**
     * One worker thread runs tasks one at a time in queue order, which keeps the writes to buffer
     * and the uses of df from overlapping.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor(new NamedThreadFactory("DebugLogS"));
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private BufferedWriter buffer;
    private File file;

    public static BelsatroDebugFileService instance = null;

    public BelsatroDebugFileService(final Context context) {
        // Setup runs on the worker rather than the caller, so construction returns at once, and
        // writes queued later wait behind this task.
        threadPool.execute(() -> {
            try {
                file = new File(context.getFilesDir(), FILE_PATH);

                if (file.length() > MB_IN_BYTES * 2) {
                    if (file.delete()) {
                        Logger2.d(TAG, "Deleted over 2MB log file");
                    }
                }

                // Append mode keeps the earlier lines of a file that stayed under the size limit.
                buffer = new BufferedWriter(new FileWriter(file, true));
                internalWriteLogSync(0, TAG, "------ New log -----------------");

            } catch (IOException e) {
                w("Error initializing DebugFileService");
            }
        });
    }

    public static BelsatroDebugFileService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DebugFileService not initialized");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep it and ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BelsatroDebugFileService(context);
        }
    }

    private void internalWriteLogAsync(int logLevel, String tag, String message) {
        threadPool.execute(() -> internalWriteLogSync(logLevel, tag, message));
    }

    /**
     * Writes timestamp, space, numeric level, slash, the tag as formatted by Logger2, colon, tab
     * and message, giving for level 2 a line like "<timestamp> 2/<tag>:\t<message>". Each line is
     * flushed, so it reaches the file at once rather than when the buffer fills; write errors go
     * to the inherited w.
     */
    private void internalWriteLogSync(int logLevel, String tag, String message) {
        try {
            String date = df.format(new Date());
            buffer.append(date);
            buffer.append(" ");
            buffer.append(Integer.toString(logLevel));
            buffer.append("/");
            buffer.append(Logger2.formatTag(tag));
            buffer.append(":");
            buffer.append("\t");
            buffer.append(message);
            buffer.newLine();
            buffer.flush();

        } catch (IOException e) {
            w(e, "Error writing line to log file");
        }
    }

    /**
     * Queues the line at level 0 on the worker and returns before it is written.
     */
    public static void writeLog(final String tag, final String message) {
        instance.internalWriteLogAsync(0, tag, message);
    }

    /**
     * Runs on the calling thread: deletes the file, then reopens it empty in append mode and
     * replaces buffer.
     */
    public void clearLogFile() {
        try {
            if (file.delete()) {
                Logger2.d(TAG, "Deleted over 2MB log file");
            }
            buffer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException ex) {
            w("Error clearing log file");
        }
    }

    public static void writeLog(int logLevel, String tag, String message) {
        instance.internalWriteLogAsync(logLevel, tag, message);
    }
}
