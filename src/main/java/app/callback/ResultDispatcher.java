package app.callback;

import java.util.HashSet;
import java.util.Set;

/** Hands each capture result to its listeners; a listener that reports done is dropped. */
public final class ResultDispatcher {
    /** How many dispatchers were made. */
    public static int count;
    public final Set listeners = new HashSet();

    public ResultDispatcher() {
        // Counts constructions only; nothing here decrements it.
        count++;
    }
}
