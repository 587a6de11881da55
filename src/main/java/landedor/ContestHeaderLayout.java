package landedor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;

public final class ContestHeaderLayout extends FrameLayout {

    public ViewGroup contentContainer;
    public ImageButton firstTabButton;
    public ImageButton secondTabButton;
    public ImageButton thirdTabButton;
    public ContestTabHeader tabHeader;

    public ContestHeaderLayout(Context context) {
        super(context);
    }

    /**
     * The header shows only when the second tab is visible and at least one of the first and third
     * tabs is visible too; a lone second tab hides it.
     */
    public final void updateTabHeaderVisibility() {
        if (secondTabButton.getVisibility() == View.GONE) {
            tabHeader.setVisibility(View.GONE);
        } else if (firstTabButton.getVisibility() == View.VISIBLE ||
                thirdTabButton.getVisibility() == View.VISIBLE) {
            tabHeader.setVisibility(View.VISIBLE);
        } else {
            tabHeader.setVisibility(View.GONE);
        }
    }

    /**
     * A hidden second tab never counts as selected, even if its id is still the selected one.
     */
    public final boolean isSecondTabSelected() {
        return secondTabButton.getVisibility() == View.VISIBLE && tabHeader.getSelectedId() == secondTabButton.getId();
    }

    /**
     * The custom content is shown only while the second or third tab is selected.
     */
    public final void updateContentVisibility() {
        if (tabHeader.getSelectedId() != secondTabButton.getId() &&
                tabHeader.getSelectedId() != thirdTabButton.getId()) {
            contentContainer.setVisibility(GONE);
        } else {
            contentContainer.setVisibility(VISIBLE);
        }
    }

    public void setCustomHeader(View view) {
        // A null view only clears the container; the container's visibility still follows the
        // selected tab.
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateContentVisibility();
    }

    public void setTabHeaderSelectionListener(final TabHeaderSelectionListener listener) {
        tabHeader.selectionListener = listener;

        // Re-select the current tab with the new listener in place
        tabHeader.selectTab(tabHeader.selectedId);
    }
}
