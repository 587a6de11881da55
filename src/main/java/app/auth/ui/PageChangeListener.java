package app.auth.ui;

import androidx.viewpager.widget.ViewPager;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * Closes the screen when its pager reaches page 0, the closing page in front of the content.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final BelsatroScreenActivity activity;

    public PageChangeListener(BelsatroScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress is ignored; only the settled page selection matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the closing page, so selecting it, by swipe or by code, finishes the activity.
        if (position == 0) {
            activity.logVerbose("closing page selected");
            activity.finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
