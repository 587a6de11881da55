package preview;

import android.graphics.Matrix;
import android.graphics.PointF;

import cameracore.PointFactory;

/** Maps preview view coordinates to sensor ones through transformMatrix (null until the preview is laid out). */
public final class PreviewPointFactory extends PointFactory {
    /** The point used while there is no transform yet. */
    public static final PointF INVALID_POINT = new PointF(2.0f, 2.0f);

    /**
     * Stays null until the preview is laid out. Set it before mapping points.
     */
    public Matrix transformMatrix;
}
