package bytes;

import java.nio.charset.StandardCharsets;

/** Reads big-endian values from a byte array, from a moving position up to a limit. */
public final class ByteReader {
    public final byte[] data;
    public int position;
    public int limit;

    /**
     * The limit equals the size, so the whole array can be read.
     */
    public ByteReader(int size) {
        this(new byte[size], size);
    }

    public ByteReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public void seek(int position) {
        this.position = position;
    }

    public void skip(int count) {
        position += count;
    }

    /**
     * There is no bounds check; reading past the array throws ArrayIndexOutOfBoundsException.
     */
    public int readUint24() {
        // For example, the bytes 01 02 03 give 0x010203, which is 66051.
        int value = (data[position] & 0xFF) << 16 | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF);
        position += 3;
        return value;
    }

    /** Four bytes of seven bits each, as in ID3 tag sizes. */
    public int readSyncSafeInt() {
        // The top bit of each byte is dropped, so the bytes 00 00 02 01 give 2*128 + 1 = 257.
        int value = (data[position] & 0x7F) << 21 | (data[position + 1] & 0x7F) << 14
                | (data[position + 2] & 0x7F) << 7 | (data[position + 3] & 0x7F);
        position += 4;
        return value;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Bytes are shifted in unsigned, but the long is signed, so eight 0xFF bytes give -1.
            value = value << 8 | (data[position++] & 0xFF);
        }
        return value;
    }

    /** The UTF-8 text up to the next zero byte (or the limit), which is skipped; null at the limit. */
    public String readNullTerminatedString() {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String text = new String(data, position, end - position, StandardCharsets.UTF_8);
        // The position steps past the zero only if one was found; at the limit it stays put.
        position = end < limit ? end + 1 : end;
        return text;
    }
}
