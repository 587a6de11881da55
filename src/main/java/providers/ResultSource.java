package providers;

/** Gives a value, made or stored. */
public interface ResultSource {
    Object get();

    /**
     * construct makes a new value each call, while get may return a stored one.
     */
    Object construct();
}
