package r5;

/** Builds a Format (ExoPlayer's Format.Builder): a id, b sample MIME type, c codecs, p width, q height. */
public final class L_2 {
    public String a;
    public String b;
    public String c;
    /**
     * -1 marks the width or height as unknown.
     */
    public int p = -1;
    public int q = -1;
}
