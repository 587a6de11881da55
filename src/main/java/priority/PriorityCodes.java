package priority;

import encoding.Priority;

/** Maps a priority to the number stored in transport_contexts.priority. */
public final class PriorityCodes {
    private PriorityCodes() {
    }

    public static int toInt(Priority priority) {
        // Stored by ordinal, so reordering Priority's constants changes the stored numbers.
        return priority.ordinal();
    }
}
