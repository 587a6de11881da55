package J5;

/** A decoder found on the device (ExoPlayer's MediaCodecInfo); a is its codec name. */
public final class n_2 {
    public final String a;

    public n_2(String name) {
        this.a = name;
    }
}
