package app.measurement;

import logging.Logger2;

/** The measurement logging context; {@link #logger} writes its warnings. */
public class LoggerContext {
    public final Channel logger = new Channel();
    /**
     * Must be true before ServiceHelper.ensureInitialized accepts this context.
     */
    public boolean initialized;

    /** Writes one warning with its argument. */
    public static final class Channel {
        public void log(String message, Object arg) {
            // E.g. ("Bad value", 3) is written as "Bad value: 3".
            Logger2.w("Measurement", "%s: %s", message, arg);
        }
    }
}
