package app.packs;

/** A malformed asset pack update. */
public class PackException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it.
     */
    public PackException(String message) {
        super(message);
    }
}
