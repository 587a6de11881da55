/*
 * Measures the intervals between successive timestamps. The first sample stores the start, and the
 * second sets a fixed reference interval. Each later interval within 1000000 of that reference
 * counts as valid and is added to the sum; any other interval flags its slot in a ring of 15.
 * isStable is true once more than 15 samples have arrived and no slot is flagged. reset clears the
 * counts and flags but keeps the reference interval and lastTime.
 */
package frame.timing;

import java.util.Arrays;

public final class JitterTracker
{
    public long lastTime;
    public long startTime;
    public long sampleCount;
    public long validCount;
    public long intervalEstimate;
    public long intervalSum;
    // Outlier flags for a rolling window of the last 15 samples.
    public final boolean[] outlierFlags = new boolean[15];
    public int outlierCount;

    public final boolean isStable() {
        return this.sampleCount > 15 && this.outlierCount == 0;
    }

    public final void addSample(long time) {
        long count = this.sampleCount;
        if (count == 0) {
            this.startTime = time;
        } else if (count == 1) {
            long firstInterval = time - this.startTime;
            this.intervalEstimate = firstInterval;
            this.intervalSum = firstInterval;
            this.validCount = 1L;
        } else {
            long interval = time - this.lastTime;
            // Slots reuse modulo 15: the sample at count 16 lands in slot 1, so a later valid
            // interval there clears an outlier flag left from count 1.
            int slot = (int) (count % 15);
            if (Math.abs(interval - this.intervalEstimate) <= 1000000) {
                this.validCount++;
                this.intervalSum += interval;
                boolean[] flags = this.outlierFlags;
                if (flags[slot]) {
                    flags[slot] = false;
                    this.outlierCount--;
                }
            } else {
                boolean[] flags = this.outlierFlags;
                if (!flags[slot]) {
                    flags[slot] = true;
                    this.outlierCount++;
                }
            }
        }
        this.sampleCount++;
        this.lastTime = time;
    }

    public final void reset() {
        this.sampleCount = 0L;
        this.validCount = 0L;
        this.intervalSum = 0L;
        this.outlierCount = 0;
        Arrays.fill(this.outlierFlags, false);
    }
}
