/*
 * Immutable value holding an extraction status, a file path, a file offset, a count of remaining
 * bytes and a previous chunk number. equals, hashCode and toString all cover the same five fields.
 * Only filePath can be null, and two null paths count as equal.
 */
package app.archive;

public final class SliceCheckpoint {
    public final int fileExtractionStatus;
    public final String filePath;
    public final long fileOffset;
    public final long remainingBytes;
    public final int previousChunk;

    /**
     * The parameter order differs from the field order. Status comes first, then previousChunk,
     * then offset, then remaining bytes, and the path comes last, so the two int and two long
     * arguments are easy to swap unnoticed.
     */
    public SliceCheckpoint(int fileExtractionStatus, int previousChunk, long fileOffset, long remainingBytes, String filePath) {
        this.fileExtractionStatus = fileExtractionStatus;
        this.filePath = filePath;
        this.fileOffset = fileOffset;
        this.remainingBytes = remainingBytes;
        this.previousChunk = previousChunk;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SliceCheckpoint) {
            SliceCheckpoint sliceCheckpoint = (SliceCheckpoint) obj;
            if (this.fileExtractionStatus == sliceCheckpoint.fileExtractionStatus) {
                String path = this.filePath;
                String otherPath = sliceCheckpoint.filePath;
                if ((path == null ? otherPath == null : path.equals(otherPath)) && this.fileOffset == sliceCheckpoint.fileOffset && this.remainingBytes == sliceCheckpoint.remainingBytes && this.previousChunk == sliceCheckpoint.previousChunk) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running hash by 1000003 and XORs in the next field, with a null
        // path contributing 0.
        int statusHash = (this.fileExtractionStatus ^ 1000003) * 1000003;
        String path = this.filePath;
        int pathHash = statusHash ^ (path == null ? 0 : path.hashCode());
        long offset = this.fileOffset;
        // A long is folded to an int by XORing its high and low halves. An offset of 0x1_00000002
        // contributes 1 ^ 2 = 3.
        int offsetHash = (pathHash * 1000003) ^ ((int) (offset ^ (offset >>> 32)));
        long remaining = this.remainingBytes;
        return (((offsetHash * 1000003) ^ ((int) ((remaining >>> 32) ^ remaining))) * 1000003) ^ this.previousChunk;
    }

    @Override
    public final String toString() {
        int fileExtractionStatus = this.fileExtractionStatus;
        String filePath = this.filePath;
        long fileOffset = this.fileOffset;
        long remainingBytes = this.remainingBytes;
        int previousChunk = this.previousChunk;
        int length = String.valueOf(filePath).length();
        // The fixed 157 covers the labels plus room for the numbers. A null path counts as "null",
        // and the builder grows if the estimate is short.
        StringBuilder sb = new StringBuilder(length + 157);
        sb.append("SliceCheckpoint{fileExtractionStatus=");
        sb.append(fileExtractionStatus);
        sb.append(", filePath=");
        sb.append(filePath);
        sb.append(", fileOffset=");
        sb.append(fileOffset);
        sb.append(", remainingBytes=");
        sb.append(remainingBytes);
        sb.append(", previousChunk=");
        sb.append(previousChunk);
        sb.append("}");
        return sb.toString();
    }
}
