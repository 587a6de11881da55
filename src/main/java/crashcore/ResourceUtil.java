package crashcore;

import android.content.Context;

public final class ResourceUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ResourceUtil() {
    }

    /** The id of the named resource in the app's package, or 0. */
    public static int resourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when the package has no resource with this name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, so byte 0x3c gives "3c". Masking with 0xff stops sign
            // extension, so byte -1 gives "ff".
            out[i * 2] = HEX[(bytes[i] & 0xff) >>> 4];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
