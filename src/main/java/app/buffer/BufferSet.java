package app.buffer;

import java.util.HashMap;
import java.util.Map;

/** A loaded model: its weight buffers by name. aliases maps stored weight names to the names the model reads. */
public final class BufferSet {
    /**
     * Static, so every loaded model shares the same alias table.
     */
    public static final HashMap aliases = new HashMap();
    public final Map buffers;

    public BufferSet(Map buffers) {
        this.buffers = buffers;
    }
}
