package V2;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;

/** FLAC frame header reading (from ExoPlayer's FlacFrameReader). */
public final class a_2 {
    private a_2() {
    }

    /**
     * True when data starts with a frame header carrying syncCode; the frame's first sample number
     * (its coded number times the fixed block size, or the coded sample number itself for a
     * variable block size) is then stored in holder.
     */
    public static boolean b(ParsableByteArray data, FlacStreamMetadata metadata, int syncCode, FlacFrameReader.SampleNumberHolder holder) {
        byte[] bytes = data.getData();
        // Bytes 0 and 1 hold the sync code and the coded number starts at byte 4, so five bytes
        // are the minimum.
        if (data.limit() < 5 || ((bytes[0] & 0xff) << 8 | bytes[1] & 0xff) != syncCode) {
            return false;
        }
        int first = bytes[4] & 0xff;
        int extraBytes;
        long value;
        // Coded like UTF-8: the leading one bits of the first byte set how many continuation bytes
        // follow.
        if ((first & 0x80) == 0) {
            extraBytes = 0;
            value = first;
        } else if ((first & 0xe0) == 0xc0) {
            extraBytes = 1;
            value = first & 0x1f;
        } else if ((first & 0xf0) == 0xe0) {
            extraBytes = 2;
            value = first & 0x0f;
        } else if ((first & 0xf8) == 0xf0) {
            extraBytes = 3;
            value = first & 0x07;
        } else if ((first & 0xfc) == 0xf8) {
            extraBytes = 4;
            value = first & 0x03;
        } else if ((first & 0xfe) == 0xfc) {
            extraBytes = 5;
            value = first & 0x01;
        } else if (first == 0xfe) {
            extraBytes = 6;
            value = 0;
        } else {
            // 0xff and bytes of the form 10xxxxxx cannot start a number.
            return false;
        }
        if (data.limit() < 5 + extraBytes) {
            return false;
        }
        for (int i = 1; i <= extraBytes; i++) {
            int next = bytes[4 + i] & 0xff;
            if ((next & 0xc0) != 0x80) {
                return false;
            }
            // Each continuation byte adds six bits: 0xc2 0x85 gives 2 << 6 | 5 = 133.
            value = value << 6 | (next & 0x3f);
        }
        // Bit 0 of the second byte marks a variable block size, where the number is already a sample number.
        boolean variableBlockSize = (bytes[1] & 1) == 1;
        // E.g. frame 133 with a 4096-sample block size starts at sample 544768.
        holder.sampleNumber = variableBlockSize ? value : value * metadata.maxBlockSizeSamples;
        return true;
    }
}
