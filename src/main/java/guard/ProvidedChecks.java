package guard;

/** Checks of provided instances. */
public final class ProvidedChecks {
    private ProvidedChecks() {
    }

    public static <T> T checkProvided(T instance) {
        // A null from a provider fails here at once rather than at first use.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
