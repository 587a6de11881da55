package camera;

import android.graphics.Matrix;
import android.graphics.Rect;

/** Transformation of a preview surface: crop, rotations and sensor transform. */
public final class PreviewState {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final int targetRotation;
    public final boolean hasCameraTransform;
    public final Matrix sensorTransform;

    /**
     * A plain value holder: every field is stored as given and never changes.
     */
    public PreviewState(Rect cropRect, int rotationDegrees, int targetRotation, boolean hasCameraTransform, Matrix sensorTransform) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.targetRotation = targetRotation;
        this.hasCameraTransform = hasCameraTransform;
        this.sensorTransform = sensorTransform;
    }
}
