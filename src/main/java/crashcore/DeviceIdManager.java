package crashcore;

import android.content.Context;

import collection.CollectionGate;
import installations.InstallationIdSource;

/** The installation's crash reporting id. */
public final class DeviceIdManager {
    /** Characters removed from device strings sent to the settings server. */
    public static final String SANITIZE_PATTERN = "[^\\p{Alnum}]";
    public final Context context;
    public final String packageName;
    public final InstallationIdSource installations;
    public final CollectionGate collectionGate;

    public DeviceIdManager(Context context, String packageName, InstallationIdSource installations,
            CollectionGate collectionGate) {
        this.context = context;
        this.packageName = packageName;
        this.installations = installations;
        this.collectionGate = collectionGate;
    }

    /** The id stored by an earlier start, or null. */
    public String lookupId() {
        // Reads from the app's private preferences, and returns null when no id has been stored
        // yet.
        return context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).getString("crashlytics.installation.id", null);
    }
}
