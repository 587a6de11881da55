package J5;

import java.util.regex.Pattern;

/** Codec helpers (ExoPlayer's MediaCodecUtil); a parses codec profile strings such as "avc1.64001F". */
public final class x_2 {
    /**
     * Optional leading non-digit, then digits only; group 1 holds the digits, e.g. "L120" gives
     * 120.
     */
    public static final Pattern a = Pattern.compile("^\\D?(\\d+)$");

    private x_2() {
    }
}
