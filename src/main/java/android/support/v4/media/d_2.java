package android.support.v4.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The app facts the crash reporter sends (renamed library class): b the version code, c the build
 * id, g the version name.
 */
public final class d_2 {
    public Object b;
    public Object c;
    public Object g;
    public String appId;
    public String packageName;
    public List buildIds;

    public static d_2 a(Context context, Object idManager, String appId, String buildId, List buildIds,
            Object unityVersionProvider) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        // Flags 0: only the basic package info is read.
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        d_2 data = new d_2();
        data.appId = appId;
        data.packageName = packageName;
        data.buildIds = buildIds;
        // getLongVersionCode also carries the major version in its upper 32 bits. The value is
        // stored as decimal text.
        data.b = Long.toString(info.getLongVersionCode());
        data.c = buildId;
        // A missing version name is reported as "0.0".
        data.g = info.versionName == null ? "0.0" : info.versionName;
        return data;
    }
}
