/*
 * Maps playback times to byte offsets for seeking, using parallel arrays of time indexes and
 * offsets that hold 512 entries. getSeekPoints turns a microsecond time into an index unit and
 * finds the last entry at or below it by binary search. It returns that point alone on an exact
 * match, or paired with the next entry. The constructor also builds two four-byte tags from a
 * two-digit number and a revision of 1 or 2.
 */
package media.index;

import com.google.android.exoplayer2.util.Util;

import androidx.core.util.Preconditions;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

public final class SeekTable {

    public final TrackOutput source;
    public final int timescale;
    public final long durationUnits;
    public final int leftTag;
    public final int rightTag;
    public int readIndex;
    public int firstTag;
    public int lastTag;
    public int writeIndex;
    public int entryCount;
    public int[] times;
    public long[] offsets;

    public SeekTable(int tag, int revision, long durationUnits, int timescale, TrackOutput source) {

        Preconditions.checkArgument(revision == 1 || revision == 2);

        this.durationUnits = durationUnits;
        this.timescale = timescale;
        this.source = source;

        int revisionTag =  revision == 2 ? 0x63640000 : 0x62770000;
        // two ASCII digits of the tag, tens digit in the low byte
        int tagTag = ((tag / 10) + 48) | ((tag % 10 + 48) << 8);
        // For example, tag 5 gives the digits '0' and '5', so tagTag is 0x3530; with revision 1,
        // rightTag is -1.
        leftTag = revisionTag | tagTag;
        rightTag = revision == 2 ? 0x62640000 | tagTag : -1;

        offsets = new long[512];
        times = new int[512];
    }

    public final SeekPoint getSeekPoint(final int index) {
        long ms = times[index];
        // Scales the stored index by durationUnits/timescale, dividing first; for example, 1000000
        // and 25 give 40000 per unit, so index 3 maps to 120000.
        long us = durationUnits * 1 / timescale * ms;
        return new SeekPoint(us, offsets[index]);
    }

    public final SeekMap.SeekPoints getSeekPoints(final long timeUs) {
        // Inverse of getSeekPoint: with 40000 per unit, 130000 maps to index 3.
        int tindex = (int) (timeUs/((durationUnits *1)/timescale));
        // With both flags true, an exact match counts and a time below the first entry still
        // yields index 0.
        final int floor = Util.binarySearchFloor(times, tindex, true, true);
        if (times[floor] == tindex) {
            SeekPoint point = getSeekPoint(floor);
            return new SeekMap.SeekPoints(point, point);
        }
        SeekPoint floorPoint = getSeekPoint(floor);
        int ceil = floor + 1;
        // The upper point falls back to the floor when no array slot follows it.
        return  ceil < offsets.length ? new SeekMap.SeekPoints(floorPoint, getSeekPoint(ceil)) : new SeekMap.SeekPoints(floorPoint, floorPoint);
    }
}
