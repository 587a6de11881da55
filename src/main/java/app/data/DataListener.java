package app.data;

import java.util.Map;

/** Receives a map of loaded values, never null. */
public interface DataListener {
    /**
     * Implementations can use values without a null check.
     */
    void onData(Map values);
}
