/*
 * Steps through the offsets in a chunk offset table while following the entries of a second table
 * that groups chunks. Both readers start at byte 12, where each table's entry count is read. The
 * second table's first start value must be 1. Offsets are read as 64-bit or 32-bit values
 * depending on is64Bit.
 */
package app.media2;

import com.google.android.exoplayer2.ParserException;

import com.google.android.exoplayer2.extractor.ExtractorUtil;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class SampleIterator
{
    public int chunkOffset;
    public final ParsableByteArray chunkTableReader;
    public final boolean is64Bit;
    public int nextChunkStart;
    public final ParsableByteArray offsetReader;
    public long offset;
    public int remainingChunks;
    public final int sampleCount;
    public int index;

    public SampleIterator(final ParsableByteArray chunkTableReader, final ParsableByteArray offsetReader, final boolean is64Bit) throws ParserException {
        this.chunkTableReader = chunkTableReader;
        this.offsetReader = offsetReader;
        this.is64Bit = is64Bit;
        offsetReader.setPosition(12);
        this.sampleCount = offsetReader.readUnsignedIntToInt();
        chunkTableReader.setPosition(12);
        this.remainingChunks = chunkTableReader.readUnsignedIntToInt();
        ExtractorUtil.checkContainerInput(chunkTableReader.readInt() == 1, "first_chunk must be 1");
        // index starts at -1 so the first call to advance reads entry 0.
        this.index = -1;
    }

    public final boolean advance() {
        // Returns false once every counted offset has been read, without reading further.
        if (++this.index == this.sampleCount) {
            return false;
        }
        long offset;
        if (this.is64Bit) {
            offset = this.offsetReader.readUnsignedLongToLong();
        }
        else {
            offset = this.offsetReader.readUnsignedInt();
        }
        this.offset = offset;
        // On reaching an entry's start, the value after the start is read into chunkOffset and 4
        // bytes are skipped. The next start value is then read and made zero-based. For example, a
        // next entry starting at 5 gives 4. When no entries remain, -1 never matches again.
        if (this.index == this.nextChunkStart) {
            this.chunkOffset = this.chunkTableReader.readUnsignedIntToInt();
            this.chunkTableReader.skipBytes(4);
            this.nextChunkStart = --this.remainingChunks;
            if (this.remainingChunks > 0) {
                this.nextChunkStart = this.chunkTableReader.readUnsignedIntToInt() - 1;
            }
            else {
                this.nextChunkStart = -1;
            }
        }
        return true;
    }
}
