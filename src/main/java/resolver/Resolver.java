package resolver;

import android.content.pm.PackageManager;

/** Resolves intents to the activities that handle them. */
public class Resolver {
    public final PackageManager packageManager;

    /**
     * Keeps the given PackageManager; intent lookups go through it.
     */
    public Resolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
