/*
 * Dispatches touch events to one of five targets picked by kind. Kind 0 feeds the scanner
 * fragment's pinch and gesture detectors. Kind 1 drags a swipe-vote card, fading stamps and
 * tilting it, and on release votes, rejects, star-votes, clicks or springs back. Kind 2 sends an
 * ad title analytics event and clicks on finger up. Kind 3 filters moves for a web embed. Any
 * other kind drives a tap handler that tracks repeated taps. Action codes are MotionEvent's: 0
 * down, 1 up, 2 move, 3 cancel.
 */
package scanner;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import state.AdTitleState;

import analytics.AnalyticsEventBuilder;
import analytics.Analytics;

import adlayout.ArticleAdLayout;

import logging.Logger2;

import tap.TapHandler;

public final class TouchListener implements View.OnTouchListener {
	public final Object target;
	public final int kind;

	public TouchListener(Object object, int kind) {
		this.kind = kind;
		this.target = object;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int kind = this.kind ;

		switch (kind) {
			case 0: {
				QrScannerFragment activity2 = (QrScannerFragment) this.target;
				// Every event goes to both detectors, and all are consumed, so the preview sees
				// whole pinch and tap gestures.
				activity2.scaleDetector.onTouchEvent(event);
				activity2.gestureDetector.onTouchEvent(event);
				return true;
			}
			case 1: {
				SwipeVoteParticipantContainer activity = (SwipeVoteParticipantContainer) this.target;
				int number = SwipeVoteParticipantContainer.DEFAULT_VALUE;
				// asked before the frontRole check, so the parent cannot take over the gesture
				// even when swiping is off
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (!activity.frontRole) {
					return false;
				}

				// Centring the pivot makes the drag rotation turn the card about its middle.
				activity.setPivotX(activity.getWidth() / 2.0F);
				activity.setPivotY(activity.getHeight() / 2.0F);
				float centerX = activity.getWidth() / 2.0F;
				float centerY = activity.getHeight() / 2.0F;
				// With a width of 400, quarterWidth is 100: on release a card centre past 300
				// votes and one under 100 rejects.
				float quarterWidth = activity.getWidth() / 4.0F;
				float quarterHeight = activity.getHeight() / 4.0F;
				switch (event.getAction()) {
					case 0: {
						Logger2.log("SwipeVoteParticipantContainer", "Action down " + activity.frontRole, 0, false);
						activity.resetAnimations();
						// Raw screen coordinates are used because they stay fixed while the card's
						// own translation moves it.
						activity.dragX = event.getRawX();
						activity.dragY = event.getRawY();
						break;
					}
					case 1: {
						Logger2.log("SwipeVoteParticipantContainer", "Action up " + activity.frontRole, 0, false);
						float cardCenterX = activity.getWidth() / 2.0F + activity.getTranslationX();
						float cardCenterY = activity.getHeight() / 2.0F + activity.getTranslationY();
						// The star vote is checked first, so dragging up wins over the sideways
						// thresholds.
						if (activity.starVoteEnabled && cardCenterY < quarterHeight) {
							activity.getStarVoteAnimator().start();
						} else if (cardCenterX > 3.0F * quarterWidth) {
							activity.getVoteAnimator().start();
						} else if (cardCenterX < quarterWidth) {
							activity.getNopeAnimator().start();
						} else if (Math.abs(cardCenterX - activity.getWidth() / 2.0F) < 10.0F
								&& Math.abs(cardCenterY - activity.getHeight() / 2.0F) < 10.0F) {
							// the card was barely moved, so the touch counts as a click
							activity.setTranslationX(0.0F);
							activity.setTranslationY(0.0F);
							activity.setRotation(0.0F);
							activity.overlayView.setAlpha(0.0F);
							activity.voteStamp.setAlpha(0.0F);
							activity.nopeStamp.setAlpha(0.0F);
							activity.setEnabled(false);
							return activity.callOnClick();
						} else {
							// With no return animator the card stays where it was dropped.
							Animator returnAnimator = activity.getReturnAnimator();
							if (returnAnimator != null) {
								returnAnimator.start();
							}
						}
						break;
					}
					case 2: {
						Logger2.log("SwipeVoteParticipantContainer", "Action move " + activity.frontRole, 0, false);
						activity.setTranslationX(event.getRawX() - activity.dragX);
						activity.setTranslationY(event.getRawY() - activity.dragY);
						float cardCenterX = activity.getTranslationX() + centerX;
						float cardCenterY = activity.getTranslationY() + centerY;
						// Offsets are translation as a fraction of half the size. For width 400
						// and translationX 100, offsetX is 0.5, the angle is 7.5 and the vote
						// stamp alpha is 0.5.
						float offsetX = activity.getTranslationX() / (activity.getWidth() / 2.0F);
						float offsetY = activity.getTranslationY() / (activity.getHeight() / 2.0F);
						float angle = offsetX * 15.0F;
						float rotation = 0.0F;
						if (activity.starVoteEnabled && cardCenterY < quarterHeight) {
							activity.voteStamp.setAlpha(0.0F);
							activity.nopeStamp.setAlpha(0.0F);
							activity.overlayView.setBackgroundResource(2131099759);
							// Dragging up gives negative translation, so the negated offset is a
							// positive alpha.
							activity.overlayView.setAlpha(-offsetY);
							// Rotation is clamped to -15..0 left of centre and 0..15 right of it.
							// translationX 500 on width 400 gives an angle of 37.5, stored as 15.
							if (!(cardCenterX > centerX)) {
								if (angle < -15.0F) {
									rotation = -15.0F;
								} else if (!(angle > 0.0F)) {
									rotation = angle;
								}
							} else if (!(angle > 15.0F)) {
								if (!(angle < 0.0F)) {
									rotation = angle;
								}
							} else {
								rotation = 15.0F;
							}
						} else if (!(cardCenterX > centerX)) {
							if (cardCenterX < centerX) {
								float alpha = -offsetX;
								activity.nopeStamp.setAlpha(alpha);
								activity.voteStamp.setAlpha(0.0F);
								activity.overlayView.setAlpha(alpha);
								activity.overlayView.setBackgroundResource(2131099758);
								if (angle < -15.0F) {
									rotation = -15.0F;
								} else if (!(angle > 0.0F)) {
									rotation = angle;
								}
							} else {
								// The centre is exactly reached here, so the angle is 0 and stamps
								// keep their previous alpha.
								rotation = angle;
							}
						} else {
							activity.voteStamp.setAlpha(offsetX);
							activity.nopeStamp.setAlpha(0.0F);
							activity.overlayView.setAlpha(offsetX);
							activity.overlayView.setBackgroundResource(2131099757);
							if (!(angle > 15.0F)) {
								if (!(angle < 0.0F)) {
									rotation = angle;
								}
							} else {
								rotation = 15.0F;
							}
						}
						activity.setRotation(rotation);
						break;
					}
					// Cancel resets the card without starting any vote animation.
					case 3: {
						Logger2.log("SwipeVoteParticipantContainer", "Action cancel " + activity.frontRole, 0, false);
						activity.resetAnimations();
						break;
					}
				}
				return true;
			}
			case 2: {
				ArticleAdLayout activity5 = (ArticleAdLayout) this.target;
				if (event.getAction() == 1) {
					BelsatroArticleView articleView = activity5.articleView;
					if (articleView != null) {
						BelsatroAdView adView = BelsatroAdView.findAdView(articleView);
						if(adView != null) {
							AdTitleState titleState = adView.adTitleState;
							// The event is sent only when the ad has a title and an event builder,
							// but the click below happens on every finger up.
							if (titleState.hasTitle) {
								AnalyticsEventBuilder builder = (AnalyticsEventBuilder) titleState.event;
								if(builder != null) Analytics.send(builder);
							}
						}
					} else {
					}

					v.performClick();
				}
				return true;
			}
			case 3: {
				BelsatroWebEmbedView activity4 = (BelsatroWebEmbedView) this.target;
				// With scrolling off, move events are consumed without reaching the web view, so
				// it cannot scroll; all other events are forwarded.
				return !activity4.scrollingEnabled && event.getAction() == 2?
						true : activity4.webView.onTouchEvent(event);
			}
			default: {
				TapHandler activity3 = (TapHandler) this.target;
				// Dereferencing the target makes a null target throw here.
				activity3.getClass();
				if (event.getAction() == 1) {
					// A tap within 300 ms of the previous one keeps repeatedTap true for
					// handleTap. Taps at 1000 and 1200 ms give 200. A negative gap from a clock
					// change also resets the flag.
					long elapsedMillis = System.currentTimeMillis() - activity3.lastTapTime;
					if (elapsedMillis < 0L || elapsedMillis > 300L) {
						activity3.repeatedTap = false;
					}

					activity3.handleTap();
					activity3.repeatedTap = true;
					activity3.lastTapTime = System.currentTimeMillis();
				}

				// Returning false leaves the event for the view's own handling.
				return false;
			}
		}
	}
}
