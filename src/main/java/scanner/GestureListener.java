/*
 * Routes gesture callbacks to one of three owners picked by mode: 0 for the QR scanner fragment, 1
 * for a rating bar, 2 for a touch image view, with any other mode falling back to the default
 * listener behaviour. Mode 0 toggles camera zoom on double tap. Mode 1 claims the down event and
 * fires the bar's click listener on tap up. Mode 2 turns long press and confirmed single tap into
 * the view's long click and click. The target is cast for each mode, so mode and target type must
 * match or a ClassCastException follows.
 */
package scanner;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.ortiz.touchview.TouchImageView;

import kotlin.jvm.internal.Intrinsics;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	public int mode;
	public final Object target;

	/**
	 * Mode 0 is the form the scanner fragment uses to build its gesture detector.
	 */
	public GestureListener(QrScannerFragment owner) {
		this(owner, 0);
	}

	public GestureListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		switch (this.mode) {
			case 0: {
				QrScannerFragment owner = (QrScannerFragment) this.target;
				owner.logVerbose("onDoubleTap currentZoom[%s]", new Object[]{owner.currentZoom});
				// Starting at the fragment's initial 0.3, a double tap animates to 1.0 and the
				// next one back to 0.3. animateZoom does nothing while an animation runs, but the
				// tap is still consumed.
				if (owner.currentZoom < 1.0F) {
					QrScannerFragment.animateZoom(owner, 1.0F);
				} else {
					QrScannerFragment.animateZoom(owner, 0.3F);
				}

				return true;
			}
			case 1:
				return super.onDoubleTap(event);
			case 2:
				// TouchImageView's own double-tap zoom runs on library internals not served here (the
				// stand-in has none), so the double tap is left unconsumed
				Intrinsics.checkNotNullParameter(event, "e");
				return false;
			default:
				return super.onDoubleTap(event);
		}
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		switch (this.mode) {
			case 2:
				// no double-tap listener on the stand-in TouchImageView
				Intrinsics.checkNotNullParameter(event, "e");
				return false;
			default:
				return super.onDoubleTapEvent(event);
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		switch (this.mode) {
			case 1:
				// Reporting the down as handled keeps a caller that returns the detector's result
				// in the gesture, so the tap-up below is reached.
				return true;
			default:
				return super.onDown(event);
		}
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent next, float velocityX, float velocityY) {
		switch (this.mode) {
			case 2:
				// the fling animation lives in TouchImageView internals not served here
				Intrinsics.checkNotNullParameter(next, "e2");
				return super.onFling(event, next, velocityX, velocityY);
			default:
				return super.onFling(event, next, velocityX, velocityY);
		}
	}

	@Override
	public void onLongPress(MotionEvent event) {
		switch (this.mode) {
			case 2: {
				Intrinsics.checkNotNullParameter(event, "e");
				((TouchImageView) this.target).performLongClick();
				break;
			}
			default:
				super.onLongPress(event);
				break;
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		switch (this.mode) {
			case 2:
				Intrinsics.checkNotNullParameter(event, "e");
				TouchImageView owner1 = (TouchImageView) this.target;
				// the stand-in has no double-tap listener, so a confirmed single tap is a plain click
				return owner1.performClick();
			default:
				return super.onSingleTapConfirmed(event);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		View.OnClickListener listener;
		switch (this.mode) {
			case 1:
				BelsatroRatingBar owner = (BelsatroRatingBar) this.target;
				// With no click listener set, the tap is still consumed.
				if (owner.clickListener != null) {
					listener = owner.clickListener;
					listener.onClick(owner);
				}

				return true;
			default:
				return super.onSingleTapUp(event);
		}
	}
}
