package A4;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's FeatureManager: a holds the enabled features; c runs a check. */
public final class v_2 {
    public static final Set<s_2> a = Collections.synchronizedSet(EnumSet.noneOf(s_2.class));

    private v_2() {
    }

    public static void c(t_2 check) {
        // This runs the check at once on the caller's thread, whereas the SDK's feature check
        // answers asynchronously.
        check.run();
    }
}
