package app.core;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.Map;

/**
 * Reads the update stamp a firebase node carries under "updated_firebase" (server time format).
 */
public final class TimestampUtil {

    private TimestampUtil() {}

    /** Returns null for a null map or a missing or unreadable stamp. */
    public static Date parseUpdateTime(Map map) {
        if (map == null) return null;
        // The stamp is read as a String and handed to the server time parser.
        return BelsatroUtil.time().parseServerTime((String) map.get("updated_firebase"));
    }
}
