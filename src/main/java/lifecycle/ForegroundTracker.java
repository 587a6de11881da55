package lifecycle;

import java.util.ArrayList;

/**
 * Whether the app is in the foreground (state 1) and the listeners told when that changes, held
 * (WeakReference entries); BaseApplication marks the foreground at start.
 */
public class ForegroundTracker {
    public static int state;
    public static final Object lock = new Object();
    /**
     * A plain ArrayList, which does no locking of its own.
     */
    public static final ArrayList listeners = new ArrayList();
}
