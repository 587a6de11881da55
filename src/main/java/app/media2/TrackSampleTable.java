/*
 * Holds a track's samples as parallel arrays of offsets, sizes, timestamps and flags, whose equal
 * lengths are checked on construction. findSyncSample searches the timestamps for a start point
 * and scans forward for a flagged sample.
 */
package app.media2;

import androidx.core.util.Preconditions;

import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.util.Util;

public final class TrackSampleTable
{
    public final Track track;
    public final long durationUs;
    public final int[] flags;
    public final int maxSampleSize;
    public final int sampleCount;
    public final long[] sampleOffsets;
    public final int[] sampleSizes;
    public final long[] timestamps;
    
    public TrackSampleTable(final Track track, final long[] sampleOffsets, final int[] sampleSizes, final int maxSampleSize, final long[] timestamps, final int[] flags, final long durationUs) {
        Preconditions.checkArgument(sampleSizes.length == timestamps.length);
        Preconditions.checkArgument(sampleOffsets.length == timestamps.length);
        Preconditions.checkArgument(flags.length == timestamps.length);
        this.track = track;
        this.sampleOffsets = sampleOffsets;
        this.sampleSizes = sampleSizes;
        this.maxSampleSize = maxSampleSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        // The count comes from the offsets array, which the checks above make equal in length to
        // the others.
        this.sampleCount = sampleOffsets.length;
        if (flags.length > 0) {
            final int n = flags.length - 1;
            // The last sample's flags gain bit 0x20000000. This changes the caller's array in
            // place.
            flags[n] |= 0x20000000;
        }
    }
    
    public final int findSyncSample(final long time) {
        // binarySearchCeil with inclusive true finds the first index whose timestamp is at least
        // time. The scan then returns the first sample from there with bit 0x1 set, or -1 if none
        // has it.
        for (int start = Util.binarySearchCeil(this.timestamps, time, true, false), i = start; i < this.timestamps.length; ++i) {
            if ((this.flags[i] & 0x1) != 0x0) {
                return i;
            }
        }
        return -1;
    }
}
