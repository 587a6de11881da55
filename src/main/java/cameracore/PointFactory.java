package cameracore;

import android.util.Rational;

/** Makes metering points for a surface; aspectRatio is that surface's, null when unknown. */
public class PointFactory {
    public Rational aspectRatio;
}
