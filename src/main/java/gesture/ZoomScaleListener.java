package gesture;

import android.view.ScaleGestureDetector;

import scanner.QrScannerFragment;

/** Pinch zoom of the QR scanner: the linear zoom follows the pinch's scale factor, kept within 0..1. */
public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final QrScannerFragment owner;

    public ZoomScaleListener(QrScannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scale is relative to the current zoom. For example, 0.5 pinched by 1.5 gives 0.75, and
        // 0.8 by 1.5 clamps to 1.
        owner.setZoom(Math.max(0F, Math.min(1F, owner.currentZoom * detector.getScaleFactor())));
        return true;
    }
}
