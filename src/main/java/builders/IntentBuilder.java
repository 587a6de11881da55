package builders;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.storage.ReportStorage;

/**
 * The crash reporter's file store (a directory under the app's files) and, made by create, its
 * report coordinator.
 */
public class IntentBuilder {
    public Object directory;
    public Object[] parts;
    /** The report, priority report and native report directories of the file store. */
    public File firstDir;
    public File secondDir;
    public File thirdDir;
    /** The coordinator's report persistence. */
    public ReportStorage storage;

    public IntentBuilder(Context context, int kind) {
        // The directory name carries a version from kind: kind 0 gives "...files.v1", and kind 1
        // gives "...files.v2".
        this.directory = new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v" + (kind + 1));
        ((File) this.directory).mkdirs();
        // The report subdirectories are only named here, not created; only the parent directory is
        // made.
        this.firstDir = new File((File) this.directory, "reports");
        this.secondDir = new File((File) this.directory, "priority-reports");
        this.thirdDir = new File((File) this.directory, "native-reports");
    }

    /**
     * This constructor is for the coordinator, which has no directories of its own.
     */
    private IntentBuilder(Object[] parts) {
        this.parts = parts;
    }

    public static IntentBuilder create(Context context, Object idManager, Object fileStore, Object appData,
            Object logStore, Object metadata, Object trimmer, Object settings, Object analytics,
            Object sessionSubscriber) {
        IntentBuilder coordinator = new IntentBuilder(new Object[] {context, idManager, fileStore, appData, logStore,
                metadata, trimmer, settings, analytics, sessionSubscriber});
        // fileStore must be an IntentBuilder, or this cast throws.
        coordinator.storage = new ReportStorage((IntentBuilder) fileStore);
        return coordinator;
    }

    /** The array as a list; a null array (an unreadable directory) gives an empty list. */
    public static <T> List<T> toList(T[] array) {
        // Arrays.asList writes through to the array and cannot grow, while the null case gives a
        // new ArrayList.
        return array == null ? new ArrayList<T>() : Arrays.asList(array);
    }
}
