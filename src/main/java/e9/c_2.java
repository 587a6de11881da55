package e9;

import java.util.HashSet;
import java.util.Set;

/** Library versions registered outside the component runtime (Firebase's GlobalLibraryVersionRegistrar); c is the shared one. */
public final class c_2 {
    public static volatile c_2 c;

    public final Set<a_2> a = new HashSet<>();

    public c_2(int unused) {
    }

    public synchronized Set<a_2> b() {
        // This returns a copy taken under the lock, so later changes to a do not appear in it.
        return new HashSet<>(a);
    }
}
