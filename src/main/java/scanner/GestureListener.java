package scanner;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.ortiz.touchview.TouchImageView;

import ka.i_2;

/**
 * mode picks the target type: 0 scanner, 1 rating bar, 2 TouchImageView; a mismatch fails the cast
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	public int mode;
	public final Object target;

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
				owner.log("onDoubleTap currentZoom[%s]", new Object[]{owner.currentZoom});
				// toggles between 1.0 and 0.3, the zoom the scanner starts at
				if (owner.currentZoom < 1.0F) {
					QrScannerFragment.animateZoom(owner, 1.0F);
				} else {
					QrScannerFragment.animateZoom(owner, 0.3F);
				}

				return true;
			}
			case 1:
				return super.onDoubleTap(event);
			case 2: {
				i_2.f(event, "e");
				TouchImageView owner1 = (TouchImageView) this.target;
				// when d0 is false the double tap is left unconsumed
				if (owner1.d0) {
					boolean consumed = false;
					GestureDetector.OnDoubleTapListener listener = owner1.J0;
					if (listener != null) {
						consumed = listener.onDoubleTap(event);
					}

					if (owner1.j0 == R9.b_2.NONE) {
						float targetZoom = owner1.l0;
						// a double-tap scale of 0 falls back to o0; at l0 the tap zooms to that
						// scale, otherwise back to l0
						float doubleTapScale = owner1.getDoubleTapScale() == 0.0F ? owner1.o0 : owner1.getDoubleTapScale();
						if (owner1.getCurrentZoom() == targetZoom) {
							targetZoom = doubleTapScale;
						}

						owner1.postOnAnimation(new R9.f_2(owner1, targetZoom, event.getX(), event.getY(), false));
						// consumed once the zoom is posted, whatever the listener returned
						consumed = true;
					}

					return consumed;
				} else {
					return false;
				}
			}
			default:
				return super.onDoubleTap(event);
		}
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		switch (this.mode) {
			case 2: {
				i_2.f(event, "e");
				GestureDetector.OnDoubleTapListener listener = ((TouchImageView) this.target).J0;
				return listener != null ? listener.onDoubleTapEvent(event) : false;
			}
			default:
				return super.onDoubleTapEvent(event);
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		switch (this.mode) {
			case 1:
				// returning true from onDown lets the detector go on to report the later single
				// tap
				return true;
			default:
				return super.onDown(event);
		}
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent next, float velocityX, float velocityY) {
		switch (this.mode) {
			case 2: {
				i_2.f(next, "e2");
				TouchImageView owner = (TouchImageView) this.target;
				s.e_2 animation = owner.t0;
				// a running fling is stopped before the new one is posted, so two never run at
				// once
				if (animation != null) {
					TouchImageView.e((TouchImageView) animation.e, R9.b_2.NONE);
					((OverScroller) ((B7.f_2) animation.d).a).forceFinished(true);
				}

				owner.t0 = new s.e_2(owner, (int) velocityX, (int) velocityY);
				owner.postOnAnimation(owner.t0);
				return super.onFling(event, next, velocityX, velocityY);
			}
			default:
				return super.onFling(event, next, velocityX, velocityY);
		}
	}

	@Override
	public void onLongPress(MotionEvent event) {
		switch (this.mode) {
			case 2: {
				i_2.f(event, "e");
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
				i_2.f(event, "e");
				TouchImageView owner1 = (TouchImageView) this.target;
				GestureDetector.OnDoubleTapListener listener = owner1.J0;
				// without a listener a confirmed single tap becomes a plain click
				return listener != null ? listener.onSingleTapConfirmed(event) : owner1.performClick();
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
				// the click listener is optional; the tap is consumed either way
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
