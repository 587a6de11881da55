package commands;

import android.view.View;

import accessibility.ViewCommand;
import androidx.viewpager2.widget.ViewPager2;
import app.viewpager.PagerAccessibilityDelegate;

/** The backward page action of a pager's accessibility delegate: moves to the previous page. */
public final class IndexedCommand implements ViewCommand {
    public final PagerAccessibilityDelegate delegate;
    public final int kind;

    public IndexedCommand(PagerAccessibilityDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public boolean autoScrollNext(View page) {
        int previousItem = ((ViewPager2) page).getCurrentItem() - 1;
        // When user input is off the action leaves the pager where it is.
        if (delegate.pager.isUserInputEnabled()) {
            delegate.pager.setCurrentItem(previousItem, true);
        }
        // Reports the action as handled even when nothing moved.
        return true;
    }
}
