/*
 * Walks the samples of one track fragment and writes each sample's encryption data to a SampleSink
 * ahead of the sample itself. The shared FragmentState holds the run sample counts, the subsample
 * flags and the encryption data. Three counters track the position: sampleIndex counts samples
 * across the fragment, runSampleIndex picks the current run, and runIndex is the position inside
 * that run. The constructor sends the track format and then calls reset, and reset clears the
 * counters for the next fragment. writeSampleData uses currentSampleDescription to decide whether
 * to write anything.
 */
package app.media2;

import extract.SampleSink;

import media.ByteReader;
import media.MediaUtil;

public final class FragmentSampleReader
{
    public final ByteReader cryptoBuffer;
    public int fragmentIndex;
    public FragmentHeader fragment;
    public boolean hasFragment;
    public final ByteReader ivBuffer;
    public final SampleSink output;
    public final FragmentState state;
    public final ByteReader signalBuffer;
    public int runIndex;
    public int runSampleIndex;
    public int sampleIndex;
    public TrackSampleTable track;
    
    public FragmentSampleReader(final SampleSink output, final TrackSampleTable track, final FragmentHeader fragment) {
        this.output = output;
        this.track = track;
        this.fragment = fragment;
        this.state = new FragmentState();
        this.cryptoBuffer = new ByteReader();
        this.signalBuffer = new ByteReader(1);
        this.ivBuffer = new ByteReader();
        this.track = track;
        this.fragment = fragment;
        output.format(track.track.format);
        this.reset();
    }
    
    /**
     * Returns null when no fragment is loaded or the sample is unencrypted. A fragment-level
     * encryptionBox takes precedence over the track's box at the header's description index.
     */
    public final CryptoInfo currentSampleDescription() {
        final boolean hasFragment = this.hasFragment;
        CryptoInfo cryptoInfo = null;
        if (!hasFragment) {
            cryptoInfo = null;
        }
        else {
            final FragmentState state = this.state;
            final FragmentHeader header = state.header;
            final int sdkVersion = MediaUtil.sdkVersion;
            final int descriptionIndex = header.descriptionIndex;
            CryptoInfo m;
            if ((m = state.encryptionBox) == null) {
                final CryptoInfo[] boxes = this.track.track.encryptionBoxes;
                if (boxes != null) {
                    m = boxes[descriptionIndex];
                }
            }
            cryptoInfo = m;
            if (cryptoInfo == null || !cryptoInfo.encrypted) {
                cryptoInfo = null;
            }
        }
        return cryptoInfo;
    }
    
    /**
     * sampleIndex always advances. The method returns false when no fragment is loaded or the
     * current run ends. For example, with a run count of 3, runIndex goes 1 and 2 returning true,
     * then 3 moves to the next run, resets runIndex to 0 and returns false.
     */
    public final boolean advance() {
        ++this.sampleIndex;
        if (!this.hasFragment) {
            return false;
        }
        ++this.runIndex;
        if (this.runIndex == this.state.runSampleCounts[this.runSampleIndex]) {
            ++this.runSampleIndex;
            this.runIndex = 0;
            return false;
        }
        return true;
    }
    
    /**
     * Returns the number of bytes written: 0 for an unencrypted sample. Otherwise it writes one
     * signal byte, the IV and an optional subsample map, in that order.
     */
    public final int writeSampleData(final int sampleSize, final int clearHeaderSize) {
        final CryptoInfo currentSampleDescription = this.currentSampleDescription();
        if (currentSampleDescription == null) {
            return 0;
        }
        final FragmentState state = this.state;
        int perSampleIvSize = currentSampleDescription.perSampleIvSize;
        ByteReader byteReader;
        // A per-sample IV is read from the fragment's encryptionData. Otherwise the constant IV is
        // wrapped in ivBuffer, and its length becomes the IV size.
        if (perSampleIvSize != 0) {
            byteReader = state.encryptionData;
        }
        else {
            final byte[] initVector = currentSampleDescription.initVector;
            final int sdkVersion = MediaUtil.sdkVersion;
            final int length = initVector.length;
            perSampleIvSize = initVector.length;
            (byteReader = this.ivBuffer).setData(initVector, length);
        }
        final int sampleIndex = this.sampleIndex;
        // Subsample data from the fragment is used only when the fragment has it and this sample's
        // flag is set.
        final boolean reallyEncrypted = state.hasSubsampleEncryption && state.subsampleFlags[sampleIndex];
        final boolean hasSubsamples = reallyEncrypted || clearHeaderSize != 0;
        final byte[] signal = this.signalBuffer.data;
        int signalFlag;
        if (hasSubsamples) {
            signalFlag = 128;
        }
        else {
            signalFlag = 0;
        }
        // The high bit 0x80 signals that a subsample map follows, and the low bits hold the IV
        // size. For example, an 8-byte IV with subsamples gives 0x88.
        signal[0] = (byte)(signalFlag | perSampleIvSize);
        this.signalBuffer.setPosition(0);
        final SampleSink output = this.output;
        output.sampleData(1, this.signalBuffer);
        output.sampleData(perSampleIvSize, byteReader);
        if (!hasSubsamples) {
            // With no subsamples, only the signal byte and the IV were written. For example, an
            // 8-byte IV gives 9.
            return perSampleIvSize + 1;
        }
        ByteReader subsampleData = this.cryptoBuffer;
        if (!reallyEncrypted) {
            // This builds a one-entry map in the order count, clear bytes, encrypted bytes. The
            // count is 1, the clear bytes come from clearHeaderSize and the encrypted bytes are
            // sampleSize as four big-endian bytes. Only the low byte of clearHeaderSize is stored.
            subsampleData.reset(8);
            final byte[] header = subsampleData.data;
            header[0] = 0;
            header[1] = 1;
            header[2] = (byte)0;
            header[3] = (byte)(clearHeaderSize & 0xFF);
            header[4] = (byte)(sampleSize >> 24 & 0xFF);
            header[5] = (byte)(sampleSize >> 16 & 0xFF);
            header[6] = (byte)(sampleSize >> 8 & 0xFF);
            header[7] = (byte)(sampleSize & 0xFF);
            output.sampleData(8, subsampleData);
            return perSampleIvSize + 9;
        }
        
        final ByteReader encryptionData = state.encryptionData;
        // The count is peeked and the reader stepped back 2 bytes so the copied map includes its
        // count. Each entry takes 6 bytes, so 3 subsamples give 3*6+2 = 20 bytes.
        final int subsampleCount = encryptionData.readUnsignedShort();
        encryptionData.skipBytes(-2);
        final int subsampleDataSize = subsampleCount * 6 + 2;
        if (clearHeaderSize != 0) {
            subsampleData.reset(subsampleDataSize);
            final byte[] subsampleBytes = subsampleData.data;
            encryptionData.readBytes(subsampleBytes, 0, subsampleDataSize);
            // Adds the clear header size to the first subsample's clear byte count.
            final int clearBytes = ((subsampleBytes[2] & 0xFF) << 8 | (subsampleBytes[3] & 0xFF)) + clearHeaderSize;
            subsampleBytes[2] = (byte)(clearBytes >> 8 & 0xFF);
            subsampleBytes[3] = (byte)(clearBytes & 0xFF);
        }
        else {
            // With no clear header to add, the sink reads the map straight from encryptionData at
            // its current position.
            subsampleData = encryptionData;
        }
        output.sampleData(subsampleDataSize, subsampleData);
        return perSampleIvSize + 1 + subsampleDataSize;
    }
    
    /**
     * Clears per-fragment flags and all counters. The run sample counts array is left as it is, to
     * be refilled before the next fragment is read.
     */
    public final void reset() {
        final FragmentState state = this.state;
        state.runCount = 0;
        state.decodeTime = 0L;
        state.hasDecodeTime = false;
        state.hasSubsampleEncryption = false;
        state.encryptionDataPending = false;
        state.encryptionBox = null;
        this.sampleIndex = 0;
        this.runSampleIndex = 0;
        this.runIndex = 0;
        this.fragmentIndex = 0;
        this.hasFragment = false;
    }
}
