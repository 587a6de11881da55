package app.buffer;

import java.io.File;

/**
 * One model use: prefix and name key its rule; callback is the loaded model and file its rule
 * file once both are ready, when onReady runs.
 */
public final class ValueRule {
    /**
     * All fields start null and are filled in from outside.
     */
    public Object owner;
    public String prefix;
    public String name;
    public BufferSet callback;
    public File file;
    public Runnable onReady;
}
