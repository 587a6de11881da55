package app.packet;

/** Reads big-endian values from packet bytes. */
public final class PacketUtil {
    private PacketUtil() {}

    public static int peekInt(byte[] data, int position) {
        // Needs four bytes from position; e.g. bytes 0, 0, 1, 2 give 258.
        return ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16)
                | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
    }
}
