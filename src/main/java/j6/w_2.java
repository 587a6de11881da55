package j6;

/** A byte buffer with a readable limit (ExoPlayer's ParsableByteArray); a holds the bytes. */
public final class w_2 {
    public byte[] a;
    public int limit;

    public w_2(int size) {
        this.a = new byte[size];
        this.limit = size;
    }

    /** Sets how many bytes of a are valid. */
    public final void E(int limit) {
        this.limit = limit;
    }
}
