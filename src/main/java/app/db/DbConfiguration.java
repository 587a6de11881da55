/*
 * Immutable settings bundle handed to OpenHelperFactory.create: the Android context, the database
 * name, the schema callback, and flags for allowing data loss and using the no-backup directory.
 */
package app.db;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class DbConfiguration {
    public final Context context;
    public final String databaseName;
    public final DbCallback callback;
    public final boolean allowDataLoss;
    public final boolean useNoBackupDirectory;

    public DbConfiguration(Context context, String databaseName, DbCallback callback, boolean allowDataLoss, boolean useNoBackupDirectory) {
        // Only the context is null-checked; the name and callback are kept as given.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.databaseName = databaseName;
        this.callback = callback;
        this.allowDataLoss = allowDataLoss;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }
}
