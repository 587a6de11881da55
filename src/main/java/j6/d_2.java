package j6;

/** Takes one value (ExoPlayer's Consumer). */
public interface d_2 {
    /**
     * b is the only method, so a lambda can implement this interface.
     */
    void b(Object value);
}
