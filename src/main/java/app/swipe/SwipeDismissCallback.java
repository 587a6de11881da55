/*
 * Drag callback that lets a SwipeDismissBehavior move a view sideways and possibly dismiss it.
 * onViewCaptured records the pointer and the view's starting left edge, initialX. The clamp
 * methods keep motion horizontal and within one view width of initialX on the allowed side, and
 * onViewPositionChanged fades the view with distance. onViewReleased chooses dismissal or return
 * and settles the view there, while drag-state changes pause or resume screen tracking for the
 * listener's screen.
 */
package app.swipe;

import app.callback.SettleRunnable;
import app.core.ViewDragCallback;
import app.dismiss.DismissListener;
import androidx.core.view.ViewCompat;
import app.screen.ScreenModel;
import app.screen.ScreenTracker;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;


public final class SwipeDismissCallback extends ViewDragCallback {
    public final SwipeDismissBehavior swipeBehavior;
    public int activePointerId;
    public int initialX;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    /**
     * Picks [min, max] for the left edge from swipeBehavior.e and layout direction. With e 0 it is
     * [initialX, initialX+width] left-to-right and [initialX-width, initialX] right-to-left, e 1
     * mirrors those, and any other e allows both sides. Example: e 0, left-to-right, initialX 0
     * and width 300 clamp -50 to 0 and 400 to 300.
     */
    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        int i2;
        int i3;
        int maxLeft;
        if (ViewCompat.getLayoutDirection(view) == 1) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        int i4 = this.swipeBehavior.e;
        if (i4 != 0) {
            if (i4 != 1) {
                i3 = this.initialX - view.getWidth();
                maxLeft = view.getWidth() + this.initialX;
            } else if (i2 != 0) {
                i3 = this.initialX;
                maxLeft = i3 + view.getWidth();
            } else {
                i3 = this.initialX - view.getWidth();
                maxLeft = this.initialX;
            }
            return Math.min(Math.max(i3, i), maxLeft);
        } else if (i2 != 0) {
            i3 = this.initialX - view.getWidth();
            maxLeft = this.initialX;
            return Math.min(Math.max(i3, i), maxLeft);
        } else {
            i3 = this.initialX;
        }
        maxLeft = view.getWidth() + i3;
        return Math.min(Math.max(i3, i), maxLeft);
    }

    /**
     * Returning the current top forbids any vertical movement.
     */
    @Override
    public final int clampViewPositionVertical(View view, int i) {
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    /**
     * Records which pointer holds the view and where its left edge started; initialX anchors the
     * clamping, fading and release decisions.
     */
    @Override
    public final void onViewCaptured(View view, int i) {
        this.activePointerId = i;
        this.initialX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
            // swipeBehavior.d is true only while the parent is told not to intercept touch events,
            // and is reset right after.
            swipeDismissBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        // Without a dismiss listener, drag-state changes have no effect; state 0 resumes tracking
        // of the listener's screen, and states 1 and 2 pause it.
        DismissListener dismissListener = this.swipeBehavior.b;
        if (dismissListener != null) {
            if (i == 0) {
                ScreenTracker.instance().resume(((ScreenModel) dismissListener.screen).trackingId);
            } else if (i == 1 || i == 2) {
                ScreenTracker.instance().pause(((ScreenModel) dismissListener.screen).trackingId);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // The view stays fully opaque up to g times its width from initialX, is transparent from h
        // times its width, and fades linearly in between. Example: width 200, g 0.1 and h 0.6 give
        // 20 and 120, so a distance of 70 gives alpha 1 - 50/100 = 0.5.
        float width = ((float) view.getWidth()) * swipeDismissBehavior.g;
        float width2 = ((float) view.getWidth()) * swipeDismissBehavior.h;
        float abs = (float) Math.abs(i - this.initialX);
        if (abs <= width) {
            view.setAlpha(1.0f);
        } else if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - width) / (width2 - width))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        int i2;
        boolean z;
        // Clearing the pointer lets tryCaptureView accept any pointer for the next drag.
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        if (f != 0.0f) {
            // A fling dismisses only when it points in an allowed swipe direction.
            if (ViewCompat.getLayoutDirection(view) == 1) {
                i = 1;
            } else {
                i = 0;
            }
            // e 2 dismisses on any fling; e 0 needs positive velocity left-to-right and negative
            // right-to-left; e 1 needs the opposite; any other e never dismisses on a fling.
            int i3 = swipeDismissBehavior.e;
            if (i3 == 2) {
                i2 = 1;
            } else if (i3 == 0) {
                if (i != 0) {
                    if (f < 0.0f) {
                        i2 = 1;
                    } else {
                        i2 = 0;
                    }
                } else if (f > 0.0f) {
                    i2 = 1;
                } else {
                    i2 = 0;
                }
            } else if (i3 != 1) {
                i2 = 0;
            } else if (i != 0) {
                if (f > 0.0f) {
                    i2 = 1;
                } else {
                    i2 = 0;
                }
            } else if (f < 0.0f) {
                i2 = 1;
            } else {
                i2 = 0;
            }
            z = i2 != 0;
        } else {
            // Without horizontal velocity the distance decides: with width 300 and the behaviour's
            // f at 0.5, the view must be at least 150 px from initialX.
            if (Math.abs(view.getLeft() - this.initialX) >= Math.round(((float) view.getWidth()) * swipeDismissBehavior.f)) {
                z = true;
            } else {
                z = false;
            }
        }
        // A view that is not dismissed returns to initialX. A dismissed one leaves one width to
        // the left on negative velocity; otherwise it goes right if it sits at or right of
        // initialX, and left if not.
        int targetLeft;
        if (!z) {
            targetLeft = this.initialX;
        } else if (f < 0.0f) {
            targetLeft = this.initialX - width;
        } else if (view.getLeft() >= this.initialX) {
            targetLeft = this.initialX + width;
        } else {
            targetLeft = this.initialX - width;
        }
        // If settling needs animation, a SettleRunnable carrying the dismiss decision is posted;
        // otherwise the listener is told at once, but only on dismissal.
        if (swipeDismissBehavior.a.settleCapturedViewAt(targetLeft, view.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(swipeDismissBehavior, view, z);
            ViewCompat.postOnAnimation(view, settleRunnable);
        } else if (z && swipeDismissBehavior.b != null) {
            swipeDismissBehavior.b.onDismiss(view);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        int i2 = this.activePointerId;
        // Capture is allowed only when no pointer is active or the same pointer returns, and the
        // behaviour's s check also accepts the view.
        if ((i2 == -1 || i2 == i) && this.swipeBehavior.s(view)) {
            return true;
        }
        return false;
    }
}
