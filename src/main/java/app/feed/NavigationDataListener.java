package app.feed;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

/**
 * Navigation item handler picked by kind: 0 a feed's own navigation row, which hands the item to
 * the screen activity that hosts the feed; 1 a navigation layout bound to a ViewPager2, which turns
 * to the item's page.
 */
public final class NavigationDataListener implements menu.NavigationDataListener {
    public final Object target;
    public final int kind;

    public NavigationDataListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onNavigationDataSelected(String targetFrameIdKey, BelsatroNavigationData data) {
        switch (kind) {
            // Any unknown kind is handled as 0, so target must then be a FeedFragment.
            default:
            case 0: {
                FragmentActivity activity = ((FeedFragment) target).getActivity();
                // A null activity fails this check too, so a detached or differently hosted feed
                // drops the selection.
                if (activity instanceof BelsatroScreenActivity) {
                    ((BelsatroScreenActivity) activity).onNavigationDataSelected(targetFrameIdKey, data);
                }
                break;
            }
            case 1: {
                BelsatroNavigationLayout layout = (BelsatroNavigationLayout) target;
                // indexOf matches with equals; an item not in navItems gives -1, and the page is
                // left as it is.
                int index = layout.navItems.indexOf(data);
                if (layout.viewPager != null && index >= 0) {
                    layout.viewPager.setCurrentItem(index);
                }
                break;
            }
        }
    }
}
