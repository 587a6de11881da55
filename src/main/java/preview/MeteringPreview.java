package preview;

import cameracore.PointFactory;

/** A preview that can make metering points for its own coordinates. */
public interface MeteringPreview {
    /**
     * Points from this factory use the preview's own coordinates, not the sensor's.
     */
    PointFactory getMeteringPointFactory();
}
