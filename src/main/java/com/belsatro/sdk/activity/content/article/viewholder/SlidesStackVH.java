/*
 * Shows an article field's subfields as swipeable slides in a ViewPager2, with a page indicator
 * and auto-advance. update binds the subfields to a SlidesStackAdapter, sizes the pager, jumps to
 * a page near the middle of the adapter's large virtual range while keeping the slide shown
 * before, and styles the indicator. Auto-advance is one delayed Runnable posted on the pager. It
 * is cancelled when the pager scrolls, the item detaches or the window loses focus, and posted
 * again when scrolling settles, the item attaches or focus returns; attachedToWindow and
 * pageChangeInterval are the state these callbacks share.
 */
package com.belsatro.sdk.activity.content.article.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.article.BelsatroArticleAdapter;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.SlidesData;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.PageIndicatorView;

import io.realm.RealmList;

public class SlidesStackVH extends BelsatroArticleAdapter.ArticleFieldVH {

    private static final String TAG = "SlidesStackVH";

    /**
     * Milliseconds between auto-advances when the slide data gives a duration of 0 or is missing.
     */
    private static final int DEFAULT_PAGE_CHANGE_INTERVAL = 3000;

    private ViewPager2 viewPager;
    private PageIndicatorView pageIndicatorView;
    private final SlidesStackAdapter adapter = new SlidesStackAdapter();
    private String fieldID;

    //region auto-scroll
    private int pageChangeInterval;
    private boolean attachedToWindow;

    /**
     * Moves one virtual page forward with animation. When that scroll settles, the page callback
     * posts the next advance, which keeps the cycle going.
     */
    private final Runnable pageChanger = () -> {
        int currentItem = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(currentItem, true);
    };
    /**
     * Each listener is removed before it is added, so an item that attaches many times keeps only
     * one registration.
     */
    private final View.OnAttachStateChangeListener onWindowAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (v == itemView) {
                itemView.getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
                itemView.getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
                attachedToWindow = true;
                resetPageChanger();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (v == itemView) {
                itemView.getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
                attachedToWindow = false;
                cancelPageChanger();
            }
        }
    };
    /**
     * Slides stop while the window has no focus and go on from the current page when focus
     * returns.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = hasFocus -> {
        if (!hasFocus) {
            cancelPageChanger();
        } else {
            resetPageChanger();
        }
    };
    //endregion

    public SlidesStackVH(View itemView) {
        super(itemView);
        itemView.removeOnAttachStateChangeListener(onWindowAttachListener);
        itemView.addOnAttachStateChangeListener(onWindowAttachListener);
        itemView.getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        itemView.getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
        this.viewPager = itemView.findViewById(R.id.slides_stack_view_pager);
        this.pageIndicatorView = itemView.findViewById(R.id.slides_stack_page_indicator);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.registerOnPageChangeCallback(onPageChangeCallback);
    }

    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        // Dragging or settling cancels the pending advance, and only the idle state posts it
        // again, so after a user swipe the full interval starts over.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                resetPageChanger();
            } else {
                cancelPageChanger();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Turns a virtual position into a real slide: with 3 slides, position 745655 gives
            // 745655 % 3 = 2, the third dot.
            SlidesStackVH.this.pageIndicatorView.selectPage(position % SlidesStackVH.this.adapter.getRealItemCount());
        }
    };

    @Override
    public View getCentralView() {
        return itemView;
    }

    @Override
    public void setSize(BelsatroStyle style) {
        BelsatroUtil.view(this.viewPager).setViewSize(style);
    }

    @Override
    public void update(ArticleFieldData articleFieldData) {
        // Keeps the slide the user was on, as an index within the old real count, so binding again
        // does not jump back to the first slide.
        int previousPage = 0;
        if (this.adapter.getRealItemCount() > 0) {
            previousPage = this.viewPager.getCurrentItem() % this.adapter.getRealItemCount();
        }
        if (articleFieldData != null) {
            this.fieldID = articleFieldData.getField_id();
            BelsatroStyle style = articleFieldData.getStyle();
            if (style != null) this.adapter.setGravity(BelsatroUtil.view().getGravity(style));
        }
        RealmList<ArticleFieldData> subfields = null;
        if (articleFieldData != null) subfields = articleFieldData.getSubfields();
        this.calculateSize(articleFieldData, subfields);
        this.adapter.updateContent(subfields);
        // Set current center position.
        int minScrollNext = Math.min(SlidesStackAdapter.VIEW_PAGER_2_SCROLL_NEXT_LIMIT, adapter.getItemCount());
        // Start near the middle of the virtual range, aligned to a multiple of the real count,
        // plus the previous page. Example: limit 1491308, 3 slides: x2 is 745654 and 745654 % 3 =
        // 1, so center is 745653 + previousPage. With no subfields the real count is 0, so the
        // divisor here is taken as at least 1.
        int x2 = (int) (minScrollNext * 0.5);
        int center = x2 - (x2 % Math.max(1, this.adapter.getRealItemCount())) + previousPage;
        if (this.viewPager.getCurrentItem() != center) {
            this.viewPager.setCurrentItem(center, false);
        }
        // The offscreen limit follows the real slide count but is at least 1, since ViewPager2
        // does not accept 0.
        if (this.viewPager.getOffscreenPageLimit() != adapter.getRealItemCount()) {
            this.viewPager.setOffscreenPageLimit(Math.max(1, adapter.getRealItemCount()));
        }
        this.adapter.notifyDataSetChanged();
        // Set ball indicator style.
        this.styleBalls(articleFieldData);
        // Start auto scroll
        SlidesData slides_data = articleFieldData != null ? articleFieldData.getSlides_data() : null;
        // The interval comes from the slide data; missing data or a duration of 0 falls back to
        // the default.
        this.pageChangeInterval = slides_data != null ? slides_data.getDuration() : 0;
        if (this.pageChangeInterval == 0) this.pageChangeInterval = DEFAULT_PAGE_CHANGE_INTERVAL;
        this.resetPageChanger();
        this.pageIndicatorView.setPageCount(this.adapter.getRealItemCount());
    }

    /**
     * Height order: a positive style height in dp; otherwise, when every subfield is an image, the
     * lowest image ratio; otherwise wrap content. Empty subfields leave the current size. For
     * example, ratios 1.5 and 0.75 give 0.75.
     */
    private void calculateSize(ArticleFieldData articleFieldData, RealmList<ArticleFieldData> subfields) {
        if (subfields == null || subfields.isEmpty()) return;
        int fieldHeight = -1;
        if (articleFieldData != null) {
            BelsatroStyle fieldStyle = articleFieldData.getStyle();
            if (fieldStyle != null) fieldHeight = fieldStyle.getHeight();
        }
        if (fieldHeight <= 0) {
            // Field height not defined, try to find it by scanning the subfields.
            double lowestImageRatio = -1;
            for (ArticleFieldData subfield : subfields) {
                boolean isImage = "image".equalsIgnoreCase(subfield.getType());
                if (!isImage) {
                    // The image ratio is only used when all subfields are images
                    lowestImageRatio = -1;
                    break;
                }
                double imageRatio = -1.0;
                BelsatroImageData image = subfield.getImage();
                // An image subfield without image data leaves -1 here. The next subfield
                // overwrites any negative running value, so only a last subfield with no image
                // data ends in wrap content.
                if (image != null) imageRatio = image.getRatio();
                if (lowestImageRatio < 0 || imageRatio < lowestImageRatio) lowestImageRatio = imageRatio;
            }
            if (lowestImageRatio > 0) {
                Logger2.d(TAG, "Sliding Stack images ratio: %.2f", lowestImageRatio);
                BelsatroUtil.view(this.viewPager).setupViewHeight(lowestImageRatio);
            } else {
                Logger2.d(TAG, "Sliding stack height WRAP CONTENT");
                ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.viewPager.setLayoutParams(layoutParams);
            }
        } else {
            int heightPx = BelsatroUtil.view().dpToPx(fieldHeight);
            BelsatroUtil.view(this.viewPager).setViewHeight(heightPx);
        }
    }

    private void cancelPageChanger() {
        this.viewPager.removeCallbacks(this.pageChanger);
    }

    /**
     * Cancels first so only one advance is pending at a time. An advance is posted only with more
     * than one slide, a positive interval and an item that is visible, attached and focused.
     */
    private void resetPageChanger() {
        cancelPageChanger();
        if (this.adapter.getRealItemCount() <= 1) return;
        if (this.pageChangeInterval > 0 && this.itemView.getWindowVisibility() == View.VISIBLE && this.attachedToWindow && this.itemView.hasWindowFocus()) {
            this.viewPager.postDelayed(this.pageChanger, this.pageChangeInterval);
        }
    }

    private void styleBalls(ArticleFieldData articleFieldData) {
        SlidesData slides_data = articleFieldData != null ? articleFieldData.getSlides_data() : null;
        // The indicator is shown only when the slide data asks for balls; the dot colour is the
        // style's primary colour, or black when none is set.
        boolean isShowBalls = slides_data != null && slides_data.isIs_show_balls();
        int visibility = isShowBalls ? View.VISIBLE : View.GONE;
        this.pageIndicatorView.setVisibility(visibility);
        int dotColor = Color.BLACK;
        if (articleFieldData != null && articleFieldData.getStyle() != null) {
            String primaryColor = articleFieldData.getStyle().getPrimary_color();
            if (!TextUtils.isEmpty(primaryColor)) dotColor = BelsatroUtil.color().hexToColor(primaryColor);
        }
        this.pageIndicatorView.setColor(dotColor);
    }

}
