package j6;

/** Told after every listener got the events of one iteration, with their flags (ExoPlayer's ListenerSet.IterationFinishedEvent). */
public interface l_2 {
    void d(Object listener, h_2 flags);
}
