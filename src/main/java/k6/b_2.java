package k6;

import app.sdk.callbacks.h_2;

/** Video color space, range and transfer plus HDR data (ExoPlayer's ColorInfo). */
public final class b_2 implements h_2 {
    public static final String X = "0";
    public static final String Y = "1";
    public static final String Z = "2";
    public static final String d0 = "3";
    /** Rebuilds a color info through the dispatcher's default Bundle case. */
    public static final Object f = new app.dispatch.CallbackDispatcher(27);

    public final int a;
    public final int b;
    public final int c;
    public final byte[] d;

    /**
     * Parameter order differs from field order: hdrStaticInfo comes second but goes to d,
     * colorRange goes to b and colorTransfer to c.
     */
    public b_2(int colorSpace, byte[] hdrStaticInfo, int colorRange, int colorTransfer) {
        this.a = colorSpace;
        this.b = colorRange;
        this.c = colorTransfer;
        this.d = hdrStaticInfo;
    }
}
