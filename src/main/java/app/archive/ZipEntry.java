/*
 * Immutable description of an archive entry: a name, a size, a compression method, partial and
 * end-of-archive flags, and raw header bytes. equals, hashCode and toString treat the header array
 * by content through Arrays, so entries built from equal byte copies are equal. The array is
 * stored as passed, so changing it afterwards changes equality, hashing and the text form.
 */
package app.archive;

import java.util.Arrays;

public final class ZipEntry {
    public final int compressionMethod;
    public final byte[] headerBytes;
    public final boolean isEndOfArchive;
    public final boolean isPartial;
    public final String name;
    public final long size;

    public ZipEntry(String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipEntry) {
            ZipEntry zipEntry = (ZipEntry) obj;
            String name = this.name;
            String otherName = zipEntry.name;
            // The name is compared null-safely first, then the remaining fields, with the header
            // bytes compared element by element.
            if (name == null ? otherName == null : name.equals(otherName)) {
                if (this.size == zipEntry.size && this.compressionMethod == zipEntry.compressionMethod && this.isPartial == zipEntry.isPartial && this.isEndOfArchive == zipEntry.isEndOfArchive && Arrays.equals(this.headerBytes, zipEntry.headerBytes)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int endHash;
        String name = this.name;
        // The size is folded to an int by XORing its high and low 32 bits, and a null name counts
        // as 0.
        int hash = (((name == null ? 0 : name.hashCode()) ^ 1000003) * 1000003) ^ ((int) (this.size ^ (this.size >>> 32)));
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        int partialHash = true != this.isPartial ? 1237 : 1231;
        if (true != this.isEndOfArchive) {
            endHash = 1237;
        } else {
            endHash = 1231;
        }
        // Each field is mixed in by multiplying by 1000003 and XORing: compression method, then
        // partial, then end-of-archive, then the array's content hash, where a null array gives 0.
        return (((((((hash * 1000003) ^ this.compressionMethod) * 1000003) ^ partialHash) * 1000003) ^ endHash) * 1000003) ^ Arrays.hashCode(this.headerBytes);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.headerBytes);
        String name = this.name;
        long size = this.size;
        int compressionMethod = this.compressionMethod;
        boolean isPartial = this.isPartial;
        boolean isEndOfArchive = this.isEndOfArchive;
        int length = String.valueOf(name).length();
        int length2 = String.valueOf(arrays).length();
        // Capacity is the name length plus the printed array length plus 126 for labels and
        // numbers. Arrays.toString gives "null" for a null array, and the builder grows if needed.
        StringBuilder sb = new StringBuilder(length + 126 + length2);
        sb.append("ZipEntry{name=");
        sb.append(name);
        sb.append(", size=");
        sb.append(size);
        sb.append(", compressionMethod=");
        sb.append(compressionMethod);
        sb.append(", isPartial=");
        sb.append(isPartial);
        sb.append(", isEndOfArchive=");
        sb.append(isEndOfArchive);
        sb.append(", headerBytes=");
        sb.append(arrays);
        sb.append("}");
        return sb.toString();
    }
}
