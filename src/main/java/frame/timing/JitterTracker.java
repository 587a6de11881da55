package frame.timing;

import java.util.Arrays;

/**
 * Tracks whether samples arrive at a steady interval, counting outliers over the last 15 samples.
 */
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

    /**
     * Stable needs more than 15 samples and no outlier flagged in the window.
     */
    public final boolean isStable() {
        return this.sampleCount > 15 && this.outlierCount == 0;
    }

    public final void addSample(long time) {
        long j = this.sampleCount;
        if (j == 0) {
            this.startTime = time;
        } else if (j == 1) {
            // The first interval becomes the estimate; later samples never change it.
            long j2 = time - this.startTime;
            this.intervalEstimate = j2;
            this.intervalSum = j2;
            this.validCount = 1L;
        } else {
            long j3 = time - this.lastTime;
            // Slots are reused every 15 samples; for example sample 17 uses slot 2 and overwrites
            // the flag sample 2 left there.
            int i = (int) (j % 15);
            // An interval is an outlier if it differs from the estimate by more than 1000000.
            if (Math.abs(j3 - this.intervalEstimate) <= 1000000) {
                this.validCount++;
                this.intervalSum += j3;
                boolean[] zArr = this.outlierFlags;
                if (zArr[i]) {
                    zArr[i] = false;
                    this.outlierCount--;
                }
            } else {
                boolean[] zArr2 = this.outlierFlags;
                if (!zArr2[i]) {
                    zArr2[i] = true;
                    this.outlierCount++;
                }
            }
        }
        this.sampleCount++;
        this.lastTime = time;
    }

    /**
     * Start, last time and estimate are kept, but with sampleCount at 0 the next sample restarts
     * tracking.
     */
    public final void reset() {
        this.sampleCount = 0L;
        this.validCount = 0L;
        this.intervalSum = 0L;
        this.outlierCount = 0;
        Arrays.fill(this.outlierFlags, false);
    }
}
