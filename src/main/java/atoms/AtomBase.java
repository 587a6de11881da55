package atoms;

/** An MP4 box read by the fragment reader: its four-character type; the base of container and leaf boxes. */
public abstract class AtomBase {
    public final int type;
    public final int kind;

    public AtomBase(int type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    /** The box type as its four characters, e.g. "moov". */
    public static String typeName(int type) {
        // Each byte of the big-endian int becomes one character, e.g. 0x6D6F6F76 gives "moov".
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF) + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }
}
