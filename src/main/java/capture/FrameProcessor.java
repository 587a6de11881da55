package capture;

/** A capture step waiting for its frame; pending is the request that frame answers. */
public class FrameProcessor {
    /**
     * The request the awaited frame answers; it stays null until assigned.
     */
    public Object pending;
}
