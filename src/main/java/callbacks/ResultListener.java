package callbacks;

/** A deferred step that reports whether it could run now. */
public interface ResultListener {
    /**
     * Returns whether the step could run now.
     */
    Object getResult();
}
