package app.log;

import logging.Logger2;

/** Base of classes that log under their own class name. */
public abstract class Loggable {
    public void log(String format, Object... args) {
        // Tags with the runtime class's simple name; an anonymous subclass gets an empty tag.
        Logger2.log(getClass().getSimpleName(), format, 0, false, args);
    }
}
