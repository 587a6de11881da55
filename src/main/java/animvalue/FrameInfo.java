package animvalue;

/** The frame data an animation value callback is asked for: the keyframe span, its end values and the progress. */
public class FrameInfo {
    public float startFrame;
    public float endFrame;
    public Object startValue;
    public Object endValue;
    public float linearKeyframeProgress;
    public float interpolatedKeyframeProgress;
    /**
     * Progress over the whole animation, as against the two keyframe values.
     */
    public float overallProgress;
}
