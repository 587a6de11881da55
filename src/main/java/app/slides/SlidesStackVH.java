/*
 * Shows a field's child fields as pages of a ViewPager2 with a page indicator. bindData sizes the
 * pager, loads the fields and jumps near the middle of the looping range while keeping the current
 * slide. It also sets the indicator and the auto-scroll duration. scheduleAutoScroll posts
 * autoScroller on the pager only when there are several slides, the attached flag is true, and the
 * window is visible and focused. WindowFocusListener cancels or re-schedules the post when focus
 * changes.
 */
package app.slides;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.SlidesData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.PageIndicatorView;

import app.article.ArticleFieldBaseHolder;
import attach.ViewAttachListener;
import logging.Logger2;
import app.pager2.PageChangeCallback;
import work.WorkCompletion;

import io.realm.RealmList;

public final class SlidesStackVH extends ArticleFieldBaseHolder {

    public static final int INITIAL_INDEX = 0;

    public final SlidesAdapter adapter;
    public final WorkCompletion autoScroller;
    public final ViewPager2 pager;
    public final PageIndicatorView indicator;
    public final WindowFocusListener focusListener;

    public int duration;
    public boolean attached;

    public SlidesStackVH(@NonNull View v) {
        super(v);
        SlidesAdapter adapter = new SlidesAdapter();
        // CENTER stays the gravity until a bound field brings a style.
        adapter.gravity = Gravity.CENTER;
        this.adapter = adapter;
        autoScroller = new WorkCompletion(this, 6);
        focusListener = new WindowFocusListener(this);

        ViewAttachListener listener = new ViewAttachListener(2, this, v);
        v.removeOnAttachStateChangeListener(listener);
        v.addOnAttachStateChangeListener(listener);
        // remove focus listener first, otherwise the listener might be added multiple times
        v.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        v.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);

        pager = v.findViewById(R.id.list_slides_pager);
        indicator = v.findViewById(R.id.list_slides_indicator);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new PageChangeCallback(this, 3));
    }

    @Override
    public final View getContentView() {
        return itemView;
    }

    @Override
    public final void applyStyle(BelsatroStyle style) {
        BelsatroUtil.view(pager).setViewSize(style);
    }

    @Override
    public final void bindData(@Nullable ArticleFieldData data) {
        final SlidesAdapter adapter = this.adapter;
        final int oldItemCount = adapter.items.size();
        // The pager position is reduced to a slide index. For example, position 745655 with 3 old
        // items gives 2.
        final int currentItem = oldItemCount > 0 ? pager.getCurrentItem() % oldItemCount : 0;

        // need to retrieve gravity before adapter.setItems() call
        if (data != null) {
            BelsatroStyle style = data.getStyle();
            if (style != null) {
                adapter.gravity = BelsatroUtil.view().getGravity(style);
            }
        }

        RealmList<ArticleFieldData> fields = data != null ? data.getFields() : null;
        if (fields != null && !fields.isEmpty()) {
            // Automatic height is used only when there is no style or its height is not positive.
            if (data == null || data.getStyle() == null || data.getStyle().getHeight() <= 0) {
                // if all the fields are images, lock the view height to the smallest image ratio
                double currentRatio = -1;
                for (ArticleFieldData field : fields) {
                    if ("image".equalsIgnoreCase(field.getType())) {
                        BelsatroImageData image = field.getImage();
                        double ratio = image != null ? image.getRatio() : -1;
                        // The smallest ratio wins; for example, ratios 1.5 and 0.75 give 0.75. A
                        // non-image field sets -1 and stops the loop, which leads to WRAP_CONTENT.
                        if (currentRatio < 0 || ratio < currentRatio) {
                            currentRatio = ratio;
                        }
                    } else {
                        currentRatio = -1;
                        break;
                    }
                }
                if (currentRatio > 0) {
                    Logger2.log("SlidesStackVH", "Sliding Stack images ratio: %.2f", 0, false, currentRatio);
                    BelsatroUtil.view(pager).setupViewHeight(currentRatio);
                } else {
                    Logger2.log("SlidesStackVH", "Sliding stack height WRAP CONTENT", 0, false);
                    ViewGroup.LayoutParams p = pager.getLayoutParams();
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    pager.setLayoutParams(p);
                }
            } else {
                // fixed height given in dp
                BelsatroUtil.view(pager).setViewHeight(BelsatroUtil.view().dpToPx(data.getStyle().getHeight()));
            }
        }

        adapter.setItems(fields, false);

        // min(1491308, Integer.MAX_VALUE) * 0.5 gives 745654 for two or more slides. A single
        // slide reports a count of 1, giving 0.
        int middleIndex = (int) (Math.min(1491308, adapter.getItemCount()) * 0.5);
        int newItemCount = adapter.items.size();
        // move near the middle of the looping range while keeping the current slide
        if (newItemCount != 0) {
            // For example, with 3 slides, 745654 - 1 = 745653, plus current slide 2 gives 745655,
            // the same slide near the middle.
            int tmpIndex = middleIndex - (middleIndex % newItemCount);
            tmpIndex += currentItem;

            if (pager.getCurrentItem() != tmpIndex) {
                pager.setCurrentItem(tmpIndex, false);
            }
        }

        if (pager.getOffscreenPageLimit() != adapter.items.size()) {
            // ViewPager2 rejects a limit below 1 other than its default constant, hence the floor
            // of 1 for an empty list.
            pager.setOffscreenPageLimit(Math.max(newItemCount, 1));
        }
        adapter.notifyDataSetChanged();    // must be called after items are set

        final SlidesData slide = data != null ? data.getSlide() : null;

        // The indicator shows only when slide data exists and isShowBalls is true.
        final int visibility = slide != null && slide.isShowBalls() ? View.VISIBLE : View.GONE;
        final PageIndicatorView indicator = this.indicator;
        indicator.setVisibility(visibility);

        @ColorInt int color = Color.BLACK;
        if (data != null && data.getStyle() != null) {
            String primaryColor = data.getStyle().getPrimaryColor();
            if (!TextUtils.isEmpty(primaryColor)) {
                color = BelsatroUtil.color().hexToColor(primaryColor);
            }
        }
        indicator.setColor(color);

        duration = slide != null ? slide.getDuration() : 0;
        // A zero duration becomes 3000 ms. A negative duration is kept, and scheduleAutoScroll
        // then never posts because it requires duration > 0.
        duration = (duration == 0) ? 3000 : duration;
        scheduleAutoScroll();
        // The indicator counts real slides, not the looping item count.
        indicator.setPageCount(adapter.items.size());
    }

    /**
     * Restarts the auto-scroll timer when there is more than one slide
     * and the view is visible, attached and has window focus.
     */
    public final void scheduleAutoScroll() {
        final ViewPager2 pager = this.pager;
        final WorkCompletion autoScroller = this.autoScroller;

        // Any pending run is cancelled first, so repeated calls never stack posts; with one slide
        // or none, auto-scroll stays stopped.
        pager.removeCallbacks(autoScroller);
        if (adapter.items.size() <= 1) return;

        if (duration > 0
                && itemView.getWindowVisibility() == View.VISIBLE
                && attached
                && itemView.hasWindowFocus()) {
            pager.postDelayed(autoScroller, duration);
        }
    }

}
