/*
 * Applies each animated zoom value to the camera control and the fragment's current zoom, then
 * clears the fragment's animator once the target is reached so animateZoom and setZoom work again.
 */
package scanner;

import cameracore.CameraControl;

import android.animation.ValueAnimator;

public final class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final QrScannerFragment owner;
	public final float targetZoom;

	public ZoomAnimatorListener(QrScannerFragment owner, float targetZoom) {
		this.owner = owner;
		this.targetZoom = targetZoom;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		QrScannerFragment owner = this.owner;
		Object value = animation.getAnimatedValue();
		float zoom = (Float) value;
		CameraControl control = owner.cameraControl;
		if (control != null) {
			control.setLinearZoom(zoom);
		}

		owner.currentZoom = zoom;
		// Animating from 0.3 to 1.0, the animator is cleared on the frame whose value reaches 1.0.
		if (zoom >= this.targetZoom) {
			owner.zoomAnimator = null;
		}
	}
}
