package x5;

/** Holds the first sample number of a FLAC frame once its header was read (ExoPlayer's SampleNumberHolder). */
public final class p_2 {
    public long a;
}
