package F4;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the Facebook SDK's CrashShieldHandler: once code of an object (or class) threw, a
 * records it, logs the error and b reports it as crashing so that code is skipped afterwards.
 */
public final class a_2 {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private a_2() {
    }

    public static void a(Object owner, Throwable error) {
        crashing.add(owner);
        Log.e("CrashShieldHandler", "Disabled after error", error);
    }

    public static boolean b(Object owner) {
        return crashing.contains(owner);
    }
}
