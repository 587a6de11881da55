/*
 * Keeps a contest header's tab bar and its custom-header container in step with three view-mode
 * buttons and the selected tab. The view fields are public and are assigned from outside, so they
 * must be set before any method here runs. The tab header shows only while the grid button is not
 * gone and the swipe or list button is visible. The container shows only while the grid or list
 * tab is selected.
 */
package landedor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;

public final class ContestHeaderLayout extends FrameLayout {

    public ViewGroup headerContainer;
    public ImageButton swipeButton;
    public ImageButton gridButton;
    public ImageButton listButton;
    public ContestTabHeader tabHeader;

    public ContestHeaderLayout(Context context) {
        super(context);
    }

    public final void updateTabHeaderVisibility() {
        // A gone grid button hides the tab header whatever the other two buttons show.
        if (gridButton.getVisibility() == View.GONE) {
            tabHeader.setVisibility(View.GONE);
        } else if (swipeButton.getVisibility() == View.VISIBLE ||
                listButton.getVisibility() == View.VISIBLE) {
            tabHeader.setVisibility(View.VISIBLE);
        } else {
            tabHeader.setVisibility(View.GONE);
        }
    }

    public final boolean isSecondTabSelected() {
        // A selection that still holds the grid button's id does not count while the grid button
        // is hidden.
        return gridButton.getVisibility() == View.VISIBLE && tabHeader.getSelectedId() == gridButton.getId();
    }

    public final void updateContentVisibility() {
        // Any other selected id, including the swipe button's, hides the container.
        if (tabHeader.getSelectedId() != gridButton.getId() &&
                tabHeader.getSelectedId() != listButton.getId()) {
            headerContainer.setVisibility(GONE);
        } else {
            headerContainer.setVisibility(VISIBLE);
        }
    }

    public void setCustomHeader(View view) {
        // The container holds at most the one view passed in, and null just empties it.
        headerContainer.removeAllViews();
        if (view != null) {
            headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateContentVisibility();
    }

    public void setTabHeaderSelectionListener(final ContestTabListener listener) {
        tabHeader.listener = listener;

        // Re-select the current tab with the new listener in place
        tabHeader.selectTab(tabHeader.selectedId);
    }
}
