package builders;

import android.content.Context;

import java.io.File;

/**
 * The crash reporter's file store (a directory under the app's files) and, made by create, its
 * report coordinator.
 */
public class IntentBuilder {
    public Object directory;
    public Object[] parts;

    public IntentBuilder(Context context, int kind) {
        this.directory = new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v" + (kind + 1));
        ((File) this.directory).mkdirs();
    }

    private IntentBuilder(Object[] parts) {
        this.parts = parts;
    }

    public static IntentBuilder create(Context context, Object idManager, Object fileStore, Object appData,
            Object logStore, Object metadata, Object trimmer, Object settings, Object analytics,
            Object sessionSubscriber) {
        return new IntentBuilder(new Object[] {context, idManager, fileStore, appData, logStore, metadata, trimmer,
                settings, analytics, sessionSubscriber});
    }
}
