/*
 * Dispatches view layout changes by type to one of three targets. Type 0 reruns the
 * ContestRatingFragment sheet layout, type 1 moves a showing PopupView popup after its anchor
 * changes size, and any other type decides whether an ItemLayoutHelper row is compact. Each
 * instance keeps its target and type from construction, and the switch casts the target to the
 * class that type expects.
 */
package app.contest.rating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.views.ItemLayoutHelper;
import app.views.LayoutTask;
import app.views.PopupView;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                ContestRatingFragment contestRatingFragment = (ContestRatingFragment) target;
                int defaultState = ContestRatingFragment.DEFAULT_STATE;
                contestRatingFragment.updateSheetLayout();
                return;
            }
            case 1: {
                PopupView popupView = (PopupView) target;
                float[] dimensions = PopupView.dimensions;
                // Returns when the anchor kept both width and height, so a layout pass that only
                // moves it leaves the popup where it is.
                if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                    return;
                }
                PopupWindow popupWindow = popupView.popupWindow;
                if (popupWindow.isShowing()) {
                    popupView.refreshAnchor();
                    int width = popupView.getWidth() - popupWindow.getWidth();
                    int offset = popupView.offset;
                    // Relative to the anchor view, x is the PopupView's width minus the popup
                    // width minus offset, and y is minus the popup height minus offset; -1 for
                    // width and height keeps the popup's current size. Example: widths 400 and
                    // 150, offset 8 and popup height 100 give x 242 and y -108.
                    popupWindow.update(view, width - offset, -popupWindow.getHeight() - offset, -1, -1);
                    return;
                }
                return;
            }
            default: {
                ItemLayoutHelper itemLayoutHelper = (ItemLayoutHelper) target;
                View root = itemLayoutHelper.root;
                int availableWidth = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
                int availableHeight = root.getHeight() - root.getPaddingBottom() - root.getPaddingTop();
                View header = itemLayoutHelper.header;
                int headerWidth = ItemLayoutHelper.measure(header);
                int headerHorizontalPadding;
                if (header != null) {
                    headerHorizontalPadding = header.getPaddingLeft() + header.getPaddingRight();
                } else {
                    headerHorizontalPadding = 0;
                }
                // The header's padding is removed from its measured width and from its height with
                // margins, so only its content is compared.
                int headerContentWidth = headerWidth - headerHorizontalPadding;
                int headerHeight;
                if (header == null) {
                    headerHeight = 0;
                } else {
                    headerHeight = header.getHeight();
                    ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        headerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                int headerVerticalPadding;
                if (header != null) {
                    headerVerticalPadding = header.getPaddingTop() + header.getPaddingBottom();
                } else {
                    headerVerticalPadding = 0;
                }
                int headerContentHeight = headerHeight - headerVerticalPadding;
                int titleWidth = ItemLayoutHelper.measure(itemLayoutHelper.title);
                // The width needed is the larger of the header content and the title plus subtitle
                // side by side.
                int requiredWidth = Math.max(headerContentWidth, ItemLayoutHelper.measure(itemLayoutHelper.subtitle) + titleWidth);
                View footer = itemLayoutHelper.footer;
                int footerHeight;
                if (footer == null) {
                    footerHeight = 0;
                } else {
                    footerHeight = footer.getHeight();
                    ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        footerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                // Compact when the content no longer fits the available space
                boolean compact;
                // Example: available 300 x 200, title 120 plus subtitle 100 and header content 250
                // give a required width of 250; footer 40 and header content height 90 need more
                // than 170 in height, so the row is not compact. Equal values count as compact.
                if (availableWidth > requiredWidth && availableHeight > footerHeight * 2 + headerContentHeight) {
                    compact = false;
                } else {
                    compact = true;
                }
                // Layout task 5 is posted only when the compact flag flips, not on every layout
                // pass.
                if (itemLayoutHelper.compact != compact) {
                    itemLayoutHelper.compact = compact;
                    view.post(new LayoutTask(itemLayoutHelper, 5));
                }
                boolean widthChanged = (right - left) != (oldRight - oldLeft);
                // Task 6 is posted on each width change while the row is not compact, including
                // right after it leaves compact mode.
                if (!itemLayoutHelper.compact && widthChanged) {
                    view.post(new LayoutTask(itemLayoutHelper, 6));
                }
                return;
            }
        }
    }
}
