/*
 * On each scroll change of the observed view tree, dispatches on kind to update its owner. For a
 * time-text updater it runs the countdown refresh while the text view's top edge is on screen and
 * stops it otherwise. For a convention view it copies the timeline's horizontal scroll onto the
 * header and refreshes the visible items. For a web embed view it records whether the view's
 * center lies inside the window and pauses video when the view leaves. Once that web view is gone
 * or detached, it unregisters the view's scrollListener instead.
 */
package app.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.lang.ref.Reference;

/**
 * One listener class serves three owners, picked by kind: 0 a TimeTextUpdater, 1 a
 * BelsatroConventionView, any other value a BelsatroWebEmbedView. The target must match the kind
 * or the cast fails.
 */
public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
  public final int kind;
  public final DefaultLifecycleObserver target;

  public ScrollVisibilityListener(DefaultLifecycleObserver target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onScrollChanged() {
    int currentKind = kind;
    boolean visible = true;

    // The target is cast to the owner type chosen by kind, so a mismatched target throws
    // ClassCastException here.
    DefaultLifecycleObserver current = this.target;
    switch (currentKind) {
      case 0: {
        TimeTextUpdater updater = (TimeTextUpdater) current;
        // The text view is held weakly; once it is collected, the scroll is ignored.
        Reference ref = updater.viewRef;
        if (ref != null) {
          View view = (TextView) ref.get();
          if (view != null) {
            int[] location = updater.location;
            // Fills the updater's shared two-element array in place; index 1 is the top edge's
            // screen y.
            view.getLocationOnScreen(location);
            int y = location[1];
            // With windowHeight 1920, y of 1 or 1920 keeps the refresh running, while y of 0, a
            // negative y or 1921 stops it; a windowHeight of -1 before start therefore always
            // stops it.
            if (y > 0 && y <= updater.windowHeight) {
              updater.setRunning(visible);
            } else {
              updater.setRunning(false);
            }
          }
        }
        return;
      }
      case 1: {
        BelsatroConventionView view = (BelsatroConventionView) current;
        int onePx = BelsatroConventionView.ONE_DP_PX;
        // Keeps the header aligned with the timeline horizontally; the header's vertical scroll is
        // forced to 0.
        view.headerScroll.scrollTo(view.timelineScroll.getScrollX(), 0);
        view.updateVisibleItems(null);
        return;
      }
      default: {
        BelsatroWebEmbedView view = (BelsatroWebEmbedView) current;
        View webView = view.webView;
        if (webView != null && webView.getParent() != null) {
          int[] screenLocation = view.screenLocation;
          view.getLocationOnScreen(screenLocation);
          int measuredHeight = view.getMeasuredHeight();
          int measuredWidth = view.getMeasuredWidth();
          int left = screenLocation[0];
          // Turns the top-left corner into the center, for example left 100 and width 300 give
          // centerX 250.
          int centerX = measuredWidth / 2 + left;
          screenLocation[0] = centerX;
          int top = screenLocation[1];
          int centerY = measuredHeight / 2 + top;
          screenLocation[1] = centerY;
          // scrollListenerAttached holds the visibility recorded on the previous scroll and is
          // overwritten below.
          boolean wasVisible = view.scrollListenerAttached;
          if (centerX < 0 || centerX > view.windowWidth || centerY < view.bottomOffset
              || centerY > view.windowHeight) {
            visible = false;
          }
          view.scrollListenerAttached = visible;
          // Pauses only on the visible-to-hidden transition; becoming visible again does not
          // resume playback.
          if (visible != wasVisible && view.webView != null && !visible) {
            BelsatroUtil.web().jsPauseVideo(view.webView);
          }
        } else {
          // With no attached web view there is nothing to track, so the view's own scrollListener
          // is removed from the tree.
          ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
          if (viewTreeObserver != null) {
            viewTreeObserver.removeOnScrollChangedListener(view.scrollListener);
          }
        }
      }
    }
  }
}
