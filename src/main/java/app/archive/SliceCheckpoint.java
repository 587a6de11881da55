package app.archive;

public final class SliceCheckpoint {
    public final int fileExtractionStatus;
    public final String filePath;
    public final long fileOffset;
    public final long remainingBytes;
    public final int previousChunk;

    /**
     * The argument order differs from the field order: status, previousChunk, offset, remaining
     * bytes, then path.
     */
    public SliceCheckpoint(int i, int i2, long j, long j2, String str) {
        this.fileExtractionStatus = i;
        this.filePath = str;
        this.fileOffset = j;
        this.remainingBytes = j2;
        this.previousChunk = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SliceCheckpoint) {
            SliceCheckpoint sliceCheckpoint = (SliceCheckpoint) obj;
            if (this.fileExtractionStatus == sliceCheckpoint.fileExtractionStatus) {
                String str = this.filePath;
                String str2 = sliceCheckpoint.filePath;
                if ((str == null ? str2 == null : str.equals(str2)) && this.fileOffset == sliceCheckpoint.fileOffset && this.remainingBytes == sliceCheckpoint.remainingBytes && this.previousChunk == sliceCheckpoint.previousChunk) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash must cover the same five fields as equals; add any new field to both.
        int i5 = (this.fileExtractionStatus ^ 1000003) * 1000003;
        String str = this.filePath;
        int hashCode = i5 ^ (str == null ? 0 : str.hashCode());
        long j = this.fileOffset;
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does.
        int i6 = (hashCode * 1000003) ^ ((int) (j ^ (j >>> 32)));
        long j2 = this.remainingBytes;
        return (((i6 * 1000003) ^ ((int) ((j2 >>> 32) ^ j2))) * 1000003) ^ this.previousChunk;
    }

    @Override
    public final String toString() {
        int i = this.fileExtractionStatus;
        String str = this.filePath;
        long j = this.fileOffset;
        long j2 = this.remainingBytes;
        int i2 = this.previousChunk;
        int length = String.valueOf(str).length();
        // 157 is only a capacity hint for the fixed labels and the numbers.
        StringBuilder sb = new StringBuilder(length + 157);
        sb.append("SliceCheckpoint{fileExtractionStatus=");
        sb.append(i);
        sb.append(", filePath=");
        sb.append(str);
        sb.append(", fileOffset=");
        sb.append(j);
        sb.append(", remainingBytes=");
        sb.append(j2);
        sb.append(", previousChunk=");
        sb.append(i2);
        sb.append("}");
        return sb.toString();
    }
}
