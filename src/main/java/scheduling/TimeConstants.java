/*
 * Holds one day in milliseconds, 86,400,000, computed once at class load.
 */
package scheduling;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final long ONE_DAY_MILLIS;

    static {
        ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);
    }
}
