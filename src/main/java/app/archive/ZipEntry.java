package app.archive;

import java.util.Arrays;

public final class ZipEntry {
    public final int compressionMethod;
    public final byte[] headerBytes;
    public final boolean isEndOfArchive;
    public final boolean isPartial;
    public final String name;
    public final long size;

    /**
     * The array is stored as given, so later changes to the caller's array change equals and
     * hashCode.
     */
    public ZipEntry(String str, long j, int i, boolean z, boolean z2, byte[] bArr) {
        this.name = str;
        this.size = j;
        this.compressionMethod = i;
        this.isPartial = z;
        this.isEndOfArchive = z2;
        this.headerBytes = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipEntry) {
            ZipEntry zipEntry = (ZipEntry) obj;
            String str = this.name;
            String str2 = zipEntry.name;
            if (str == null ? str2 == null : str.equals(str2)) {
                // headerBytes is compared by content with Arrays.equals, not by reference.
                if (this.size == zipEntry.size && this.compressionMethod == zipEntry.compressionMethod && this.isPartial == zipEntry.isPartial && this.isEndOfArchive == zipEntry.isEndOfArchive && Arrays.equals(this.headerBytes, zipEntry.headerBytes)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        String str = this.name;
        int hashCode = (((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003) ^ ((int) (this.size ^ (this.size >>> 32)));
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        int hashCode2 = true != this.isPartial ? 1237 : 1231;
        if (true != this.isEndOfArchive) {
            i = 1237;
        } else {
            i = 1231;
        }
        // The fields are mixed in the same order equals checks them, each step multiplied by
        // 1000003. Arrays.hashCode keeps the hash consistent with content equality.
        return (((((((hashCode * 1000003) ^ this.compressionMethod) * 1000003) ^ hashCode2) * 1000003) ^ i) * 1000003) ^ Arrays.hashCode(this.headerBytes);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.headerBytes);
        String str = this.name;
        long j = this.size;
        int i = this.compressionMethod;
        boolean z = this.isPartial;
        boolean z2 = this.isEndOfArchive;
        int length = String.valueOf(str).length();
        int length2 = String.valueOf(arrays).length();
        // 126 is a capacity hint only; a wrong value does not change the result.
        StringBuilder sb = new StringBuilder(length + 126 + length2);
        sb.append("ZipEntry{name=");
        sb.append(str);
        sb.append(", size=");
        sb.append(j);
        sb.append(", compressionMethod=");
        sb.append(i);
        sb.append(", isPartial=");
        sb.append(z);
        sb.append(", isEndOfArchive=");
        sb.append(z2);
        sb.append(", headerBytes=");
        sb.append(arrays);
        sb.append("}");
        return sb.toString();
    }
}
