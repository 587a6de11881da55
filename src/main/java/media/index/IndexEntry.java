/*
 * Mutable record of an offset, a count and flags. The single-argument constructor leaves all three
 * at zero for any variant, since int fields default to zero.
 */
package media.index;

public final class IndexEntry {

    public int offset;
    public int count;
    public int flags;

    public IndexEntry(int offset, int count, int flags) {
        this.offset = offset;
        this.count = count;
        this.flags = flags;
    }
    public IndexEntry(int variant) {
        if (variant != 2) {
            return;
        }
        offset = 0;
        count = 0;
        flags = 0;
    }
}
