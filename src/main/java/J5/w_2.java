package J5;

/** Ranks a codec entry; a higher score sorts first (ExoPlayer's MediaCodecUtil.ScoreProvider). */
public interface w_2 {
    /**
     * Return a larger value to place this codec ahead of others.
     */
    int a(Object codecInfo);
}
