package P8;

import java.util.HashMap;
import java.util.Map;

/** Shares one running request per key (Firebase Messaging's RequestDeduplicator): b maps a key to its task. */
public final class o_2 {
    /**
     * A plain HashMap, so callers must synchronize every read and write.
     */
    public final Map b = new HashMap();
}
