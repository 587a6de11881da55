package app.sdk.callbacks;

/**
 * Descriptive data of a media item: titles, artwork, ratings, track and date numbers (ExoPlayer's
 * MediaMetadata); the keys name its saved fields and b holds the values its builder gathered.
 */
public final class g0_2 implements h_2 {
    /**
     * Keys are the field positions as decimal strings, "0" to "32"; changing one stops Bundles
     * saved earlier from restoring that field.
     */
    public static final String D0 = "0";
    public static final String E0 = "1";
    public static final String F0 = "2";
    public static final String G0 = "3";
    public static final String H0 = "4";
    public static final String I0 = "5";
    public static final String J0 = "6";
    public static final String K0 = "7";
    public static final String L0 = "8";
    public static final String M0 = "9";
    public static final String N0 = "10";
    public static final String O0 = "11";
    public static final String P0 = "12";
    public static final String Q0 = "13";
    public static final String R0 = "14";
    public static final String S0 = "15";
    public static final String T0 = "16";
    public static final String U0 = "17";
    public static final String V0 = "18";
    public static final String W0 = "19";
    public static final String X0 = "20";
    public static final String Y0 = "21";
    public static final String Z0 = "22";
    public static final String a1 = "23";
    public static final String b1 = "24";
    public static final String c1 = "25";
    public static final String d1 = "26";
    public static final String e1 = "27";
    public static final String f1 = "28";
    public static final String g1 = "29";
    public static final String h1 = "30";
    public static final String i1 = "31";
    public static final String j1 = "32";
    /** Restores saved metadata through the router's metadata case. */
    public static final g_2 k1 = new SdkCallbackRouter(4);

    /**
     * The builder itself is kept, not copied, so later changes made to it show through b.
     */
    public final f0_2 b;

    public g0_2(f0_2 builder) {
        this.b = builder;
    }
}
