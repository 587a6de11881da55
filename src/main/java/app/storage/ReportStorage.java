package app.storage;

import java.io.File;
import java.util.List;

import builders.IntentBuilder;

/** The crash reports kept in the file store's report directories. */
public class ReportStorage {
    public final IntentBuilder paths;

    public ReportStorage(IntentBuilder paths) {
        this.paths = paths;
    }

    /** Deletes the files, directories with their contents. */
    public static void deleteAll(List<File> files) {
        for (File file : files) {
            // Children are deleted first, because a directory can only be deleted once it is
            // empty.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles returns null on an I/O error; the delete below then succeeds only if
                // the directory is empty.
                if (children != null) deleteAll(java.util.Arrays.asList(children));
            }
            // A failed delete is ignored, since its return value is not checked.
            file.delete();
        }
    }
}
