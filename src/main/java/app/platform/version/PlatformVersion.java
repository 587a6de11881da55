/*
 * Singleton that forwards version lookups to the static VersionProvider.getVersion.
 */
package app.platform.version;

import app.work.VersionProvider;

public final class PlatformVersion {

    public static final PlatformVersion instance = new PlatformVersion();

    public int getVersion() {
        return VersionProvider.getVersion();
    }
}
