package app.timing;

import app.media.ParsableBuffer;

/** Reads the system clock reference (SCR) of an MPEG program stream pack header. */
public final class TimestampUtil {
    private TimestampUtil() {}

    /** Reads the 9 SCR bytes at the position without moving it; Long.MIN_VALUE + 1 when invalid. */
    public static long readScr(ParsableBuffer buffer) {
        // Nine bytes are needed from the position; fewer gives the invalid marker.
        if (buffer.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] b = buffer.data;
        int p = buffer.position;
        // The marker bits that the pack header layout fixes must be set, or the bytes are not an
        // SCR.
        if ((b[p] & 0xC4) != 0x44 || (b[p + 2] & 0x04) != 0x04 || (b[p + 4] & 0x04) != 0x04
                || (b[p + 5] & 0x01) != 0x01 || (b[p + 8] & 0x03) != 0x03) {
            return -9223372036854775807L;
        }
        // Joins the 33-bit SCR base from its 3-, 15- and 15-bit pieces around the marker bits; the
        // extension is not read.
        return (((b[p] & 0x38L) >> 3) << 30) | ((b[p] & 0x03L) << 28) | ((b[p + 1] & 0xFFL) << 20)
                | (((b[p + 2] & 0xF8L) >> 3) << 15) | ((b[p + 2] & 0x03L) << 13)
                | ((b[p + 3] & 0xFFL) << 5) | ((b[p + 4] & 0xF8L) >> 3);
    }
}
