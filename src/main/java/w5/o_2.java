package w5;

/** A DRM session event to hand on (ExoPlayer's DrmSessionEventListener dispatch): a sends it. */
public interface o_2 {
    /**
     * Takes no argument, so the event and its target are held by the implementation.
     */
    void a();
}
