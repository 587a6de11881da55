package preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

/** The transformation the preview applies to camera frames. */
public final class PreviewGeometry {
    /**
     * Every field starts unset (null, 0 or false) until it is assigned.
     */
    public Rect cropRect;
    public int rotationDegrees;
    public int targetRotation;
    public Size resolution;
    public boolean frontFacing;
    public boolean hasCameraTransform;
    public Matrix sensorTransform;
}
