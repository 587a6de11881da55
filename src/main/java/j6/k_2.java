package j6;

/** An event delivered to one listener of a listener set (ExoPlayer's ListenerSet.Event). */
public interface k_2 {
    void invoke(Object listener);
}
