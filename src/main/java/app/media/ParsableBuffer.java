package app.media;

/** A byte array read from a position up to a limit. */
public final class ParsableBuffer {
    public byte[] data = ByteArrays.EMPTY;
    public int position;
    public int limit;

    /** Makes room for size bytes and reads them from the start. */
    public void resetSize(int size) {
        // Reuses the array when it is big enough, so bytes past size may hold old data.
        resetData(data.length < size ? new byte[size] : data, size);
    }

    public void resetData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skip(int count) {
        // A negative count moves back, and the same 0..limit bounds apply.
        setPosition(position + count);
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " out of 0.." + limit);
        }
        this.position = position;
    }

    public int readUnsignedByte() {
        // Does not check limit; only the array's own bounds are enforced.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Big-endian: bytes 0x12, 0x34 give 0x1234 = 4660.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }
}
