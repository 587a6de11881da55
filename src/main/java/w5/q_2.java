package w5;

/** Acts on each DRM session event dispatcher it is given (ExoPlayer's Consumer over w5.o_2). */
public interface q_2 {
    /**
     * Typed as Object, so a call with any other object still compiles.
     */
    void b(Object dispatcher);
}
