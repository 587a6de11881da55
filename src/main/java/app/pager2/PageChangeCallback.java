/*
 * Routes ViewPager2 page events to one of several owners, chosen by the kind given at
 * construction, with target holding that owner. Kind 0 hands selection and scroll-state changes to
 * a ViewPagerSelectionHelper, and kind 1 fans each event out to a list of callbacks. The other
 * kinds drive a consent card's gravity, a slide indicator and its auto-scroll, contest participant
 * selection and header motion, gallery image selection, or a navigation layout's highlight and
 * selected index. For kinds 4 and 5, selection on onPageSelected happens only when the pager is
 * idle, and otherwise when the scroll state returns to idle.
 */
package app.pager2;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.PageIndicatorView;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import app.contest.rating.ContestRatingFragment;
import F2.ImageGalleryFragment;
import logging.Logger2;
import app.screens.SelectableAdapter;
import app.consent.ConsentFragment;
import app.slides.SlidesStackVH;
import util.StringUtils;
import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * Picks the switch branch in each callback and must match the runtime type of target, because
     * every branch casts target without checking.
     */
    public final int kind;
    /**
     * The owner that events act on, or for kind 1 the list of callbacks to forward to.
     */
    public final Object target;

    /**
     * Builds a forwarding instance of kind 1 whose target is a new empty list of callbacks with
     * initial capacity three.
     */
    public PageChangeCallback() {
        kind = 1; final List<ViewPager2.OnPageChangeCallback> list = new ArrayList<>(3); target = list;
    }

    /**
     * The kind and owner pair is not checked here, so a mismatch fails with ClassCastException on
     * the first event its branch handles.
     */
    public PageChangeCallback(Object owner, int i) {
        kind = i; target = owner;
    }

    @Override
    public final void onPageSelected(int i) {
        switch (kind) {
            case 0: {
                ((ViewPagerSelectionHelper)target).dispatchSelection(false);
                return;
            }
            case 1: {
                // A listener that adds or removes callbacks during iteration raises
                // ConcurrentModificationException, which is rethrown as IllegalStateException with
                // the cause kept.
                try {
                    for(ViewPager2.OnPageChangeCallback listener : (List<ViewPager2.OnPageChangeCallback>)target)
                        listener.onPageSelected(i);
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            }
            case 2: {
                // Page 1 sets the consent card's gravity to 5, and every other page, including 0
                // and 2, sets it to 3.
                if (i == 1) {
                    BelsatroUtil.view(((ConsentFragment)target).card).setGravity(5);
                } else {
                    BelsatroUtil.view(((ConsentFragment)target).card).setGravity(3);
                }
                return;
            }
            case 3: {
                SlidesStackVH owner = ((SlidesStackVH)target);
                final PageIndicatorView indicatorView = owner.indicator;
                // Pager positions wrap onto the items, e.g. position 7 with 3 items gives
                // indicator page 1; the item list must not be empty, or the modulo divides by
                // zero.
                final int j = i % owner.adapter.items.size();
                indicatorView.currentPage = j;
                // currentPage is updated even when no button exists for that index yet; only
                // checking the button is skipped.
                if (indicatorView.buttons.size() > j) {
                    indicatorView.buttons.get(j).setChecked(true);
                }
                return;
            }
            case 4: {
                ContestRatingFragment owner2 = ((ContestRatingFragment)target);
                // Acts only when the pager is idle (state 0); during a swipe the choice is made by
                // the rounding in onPageScrolled or in onPageScrollStateChanged once it settles.
                if(owner2.pager.getScrollState() == 0)
                    owner2.selectParticipant(i);
                return;
            }
            case 5: {
                if(i >= 0) {
                    ImageGalleryFragment owner3 = ((ImageGalleryFragment)target);
                    SelectableAdapter selectableAdapter = owner3.adapter;
                    // Requires i to be a valid item index and the pager to be idle; e.g. with 4
                    // items, position 4 is ignored.
                    if(selectableAdapter.items.size() - 1 >= i && owner3.pager.getScrollState() == 0)
                        selectableAdapter.select(((BelsatroImageData)selectableAdapter.getItemValue(i)));
                }
                return;
            }
            default: {
                // Any kind other than 0 to 5 reaches here and treats target as a
                // BelsatroNavigationLayout.
                Logger2.log("C-NaviLayout", "onPageSelected: %s", 0, false, i);
                ((BelsatroNavigationLayout)target).setSelectedNavigationIndex(i);
                return;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (kind) {
            case 1: {
                try {
                    for(ViewPager2.OnPageChangeCallback listener : (List<ViewPager2.OnPageChangeCallback>)target)
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            }
            case 4: {
                ContestRatingFragment owner = ((ContestRatingFragment)target);
                // While translationEnabled is false, all header motion and live selection is
                // skipped.
                if(owner.translationEnabled) {
                    // Once a swipe is under way, the sheet is forced into state 4 unless it is
                    // already there.
                    if(owner.pager.getScrollState() != 0 && owner.sheetBehavior.getState() != 4)
                        owner.sheetBehavior.setState(4);
                    if(owner.sheetBehavior.getState() != 3) {
                        // scale peaks at 1 halfway between pages and is 0 at rest; e.g. offset
                        // 0.25 gives (1 - 0.5)^2 = 0.25, and offset 0.5 gives 1.
                        final float scale = (float)Math.pow(1.0f - Math.abs(positionOffset - 0.5f) * 2.0f, 2);
                        // The title moves down by up to twice its height; with height 40 and scale
                        // 0.25 that is 20 pixels.
                        int j = (int)((owner.titleContainer.getHeight() * 2) * scale);
                        // A shift exactly equal to collapsedHeight is zeroed for the title only; j
                        // is recomputed below, so the header still moves.
                        if(Math.abs(j) == owner.collapsedHeight) {
                            j = 0;
                        }
                        owner.titleContainer.setTranslationY(j);
                        j = (int)((owner.titleContainer.getHeight() * 2) * scale);
                        owner.headerContainer.setTranslationY((-j));
                    }
                    // Rounds to the nearest page: position 3 at offset 0.6 becomes 4, while at
                    // offset 0.4 it stays 3.
                    if(!(positionOffset < 0.5f)) {
                        ++position;
                    }
                    final BelsatroParticipantData data = ((BelsatroParticipantData)owner.adapter.getItem(position));
                    // Comparing keys keeps repeated scroll frames from reselecting the participant
                    // already shown; a null item is skipped.
                    if(data != null && !StringUtils.isEqual(owner.participantKey, data.getKey())) {
                        owner.selectParticipant(position);
                    }
                }
                return;
            }
            case 6: {
                Logger2.log("C-NaviLayout", "position[%s] offset[%s] px[%s]", 0, false, position, positionOffset, positionOffsetPixels);
                BelsatroNavigationLayout owner2 = ((BelsatroNavigationLayout)target);
                ArrayList navViews = owner2.navViews;
                // A nav view must follow the current one, so the highlight does not move while
                // scrolling from the last position.
                if(navViews.size() > position + 1) {
                    final View currentView = (View)navViews.get(position);
                    final View nextView = (View)navViews.get(position + 1);
                    // Both views' widths and left edges are inset by highlightPadding and blended
                    // by positionOffset; e.g. widths 100 and 60, lefts 0 and 100, padding 10 and
                    // offset 0.25 give width 40*0.25 + 80*0.75 = 70 and x = 110*0.25 + 7,
                    // truncated to 34.
                    final int i = currentView.getMeasuredWidth() - owner2.highlightPadding * 2;
                    final int j = nextView.getMeasuredWidth() - owner2.highlightPadding * 2;
                    final int k = currentView.getLeft() + owner2.highlightPadding;
                    final int l = nextView.getLeft() + owner2.highlightPadding;
                    final float remaining = 1.0f - positionOffset;
                    final int width = (int)(j * positionOffset + i * remaining);
                    final int x = (int)(l * positionOffset + (int)(k * remaining));
                    // Both highlight cards get the same width and offset; requestLayout makes the
                    // changed layout width take effect.
                    owner2.startHighlightCard.getLayoutParams().width = width;
                    owner2.startHighlightCard.requestLayout();
                    owner2.startHighlightCard.setTranslationX(x);
                    owner2.endHighlightCard.getLayoutParams().width = width;
                    owner2.endHighlightCard.requestLayout();
                    owner2.endHighlightCard.setTranslationX(x);
                    // The scroll container moves only while its current offset is below half of
                    // this layout's measured size, and it targets x minus that half.
                    if(owner2.scrollView.isHorizontalScrollBarEnabled()) {
                        final int scrollX = owner2.scrollView.getScrollX();
                        final int half = owner2.getMeasuredWidth() / 2;
                        if(scrollX < half) {
                            owner2.scrollView.smoothScrollTo(x - half, 0);
                        }
                    }
                    else if(owner2.scrollView.isVerticalScrollBarEnabled()) {
                        final int scrollY = owner2.scrollView.getScrollY();
                        final int half = owner2.getMeasuredHeight() / 2;
                        if(scrollY < half) {
                            owner2.scrollView.smoothScrollTo(x - half, 0);
                        }
                    }
                }
                return;
            }
            // Kinds without a branch here, including 0, 2, 3 and 5, do nothing on scroll.
            default: {
                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (kind) {
            // This is the same call as on selection; dispatchSelection ignores it until the state
            // is idle, so the work happens once a swipe settles.
            case 0: {
                ((ViewPagerSelectionHelper)target).dispatchSelection(false);
                return;
            }
            case 1: {
                try {
                    for(ViewPager2.OnPageChangeCallback listener : (List<ViewPager2.OnPageChangeCallback>)target)
                        listener.onPageScrollStateChanged(i);
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            }
            case 3: {
                // Auto-scroll is rescheduled when the pager comes to rest, and its pending
                // runnable is removed for any non-idle state.
                if(i == 0) {
                    ((SlidesStackVH)target).scheduleAutoScroll();
                } else {
                    SlidesStackVH owner = ((SlidesStackVH)target);
                    owner.pager.removeCallbacks(owner.autoScroller);
                }
                return;
            }
            case 4: {
                ContestRatingFragment owner2 = ((ContestRatingFragment)target);
                // Settling on a page selects the pager's current item, covering selections that
                // onPageSelected skipped while scrolling.
                if(i == 0) {
                    owner2.selectParticipant(owner2.pager.getCurrentItem());
                }
                return;
            }
            case 5: {
                ImageGalleryFragment owner3 = ((ImageGalleryFragment)target);
                final int j = owner3.pager.getCurrentItem();
                if(j >= 0) {
                    final SelectableAdapter selectableAdapter = owner3.adapter;
                    // On reaching idle, the current item is selected if it is a valid index; other
                    // states are ignored.
                    if(selectableAdapter.items.size() - 1 >= j && i == 0) {
                        selectableAdapter.select(((BelsatroImageData)selectableAdapter.getItemValue(j)));
                    }
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
