package cameracore;

import android.util.Rational;

/** A metering point in sensor coordinates; size is the region's share of the frame. */
public final class FocusPoint {
    public float x;
    public float y;
    /**
     * The region's share of the frame, e.g. 0.15 for a region 15% across.
     */
    public float size;
    public Rational aspectRatio;
}
