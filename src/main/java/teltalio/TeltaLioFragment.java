package teltalio;

import app.feed.NavigationPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import logging.Logger2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.feed.TeltaLioData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import belsatro.sdk.core.BelsatroSdk;

import androidx.fragment.app.Fragment;

import app.auth.ui.ContentFragment;

import app.ui.util.BackHandler;

public class TeltaLioFragment extends ContentFragment implements BackHandler {

    private static final String TAG = "InnerNaviFragment";

    public TeltaLioData navigationData;
    public NavigationPagerAdapter navigationAdapter;
    public BelsatroNavigationLayout navigationLayout;

    public ViewPager2 viewPager;

    @Override
    public final int getLayoutId() {
        return 2131558484;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        viewPager = view.findViewById(R.id.view_pager);
        // A new view gets its own navigation bar: the old one stays in the old view and its pager.
        navigationLayout = null;
        // Keeps up to 100 pages on each side alive once created, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(100);
        viewPager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        BelsatroUtil.view().reduceViewPager2dragSensitivity(viewPager);
        // Loading starts only after the pager exists, because loadContent attaches its adapter to
        // it.
        startLoadingPhase();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // The adapter is created and attached once per pager view; later loads reuse it and only
        // replace its navigation block.
        if (navigationAdapter == null || viewPager.getAdapter() == null) {
            navigationAdapter = new NavigationPagerAdapter(activity, activity);
            viewPager.setAdapter(navigationAdapter);
        }

        // Navigation data gets its own parser built from a copy of the shared configuration
        GsonBuilder gsonParserBuilder = BelsatroRealm.getGsonParserBuilder();
        // Only fields marked @Expose are read by this parser.
        gsonParserBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonParserBuilder.create();

        // Deserialize data from serialized navigation data
        try {
            navigationData = (TeltaLioData) gson.fromJson(bundle.getString("intent_inner_navi_data"), TeltaLioData.class);
        } catch (Exception e) {
            // A parse failure is only logged, and navigationData keeps whatever it held before, so
            // a failed first load leaves it null.
            Logger2.error(TAG, "Unable to parse Inner Navigation Data: %s", bundle.getString("intent_inner_navi_data"));
        }

        if (navigationData == null) {
            // Without navigation data there is nothing to show, so the screen is left.
            handleBackPress();
            return;
        }

        // Set navigation pages
        navigationAdapter.navigationBlock = navigationData.getNavigationBlock();
        navigationAdapter.notifyDataSetChanged();

        // Create the navigation layout if it doesn't exist yet
        String position = null;
        if (navigationLayout == null && navigationData != null) {
            navigationLayout = new BelsatroNavigationLayout(getContext());
            navigationLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            navigationLayout.setViewPager(viewPager);
            navigationLayout.setOrientation(LinearLayout.HORIZONTAL);
            navigationLayout.itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            navigationLayout.itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            navigationLayout.itemWeight = 0;

            int padding = BelsatroSdk.getDimensionRes(2131165818);
            navigationLayout.setNavItemPadding(padding, padding, padding, padding);
            navigationLayout.setHighlightPadding(padding * 2);
            navigationLayout.setNavigationBlock(navigationData.getNavigationBlock());
            navigationLayout.setSelectedNavigationByKey(bundle.getString("intent_belsatro_key"));
            // Placement is read only when the layout is created. A layout that already exists but
            // is detached gets a null position and is added at the top.
            position = navigationData.getLocation();
        }

        // Add the navigation ui to main layout if it hasn't been added
        if (navigationLayout != null && navigationLayout.getParent() == null) {

            // The navigation is added to the content view when it is a view group
            View view = rootView;
            ViewGroup rootView = null;
            if (view instanceof ViewGroup) {
                rootView = (ViewGroup) view;
            }
            if (rootView == null) {
                return;
            }

            // Add view based on it's position
            if ("bottom".equals(position)) {
                // "bottom" appends the bar after the existing children; any other value, including
                // null, puts it first.
                rootView.addView(navigationLayout, rootView.getChildCount());
            } else {
                rootView.addView(navigationLayout, 0);
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isExpanded() {
        // On any page but the first, the visible page's fragment gets the back event first.
        // Otherwise the pager returns to page 0 and the event is consumed. On page 0, false leaves
        // handling to the caller.
        if (viewPager.getCurrentItem() != 0) {
            // Page fragments are looked up by the tag "f" followed by the current position.
            Fragment fragment = getParentFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
            if (fragment instanceof BackHandler && ((BackHandler) fragment).isExpanded()) {
                return true;
            }

            viewPager.setCurrentItem(0, true);
            return true;
        }
        return false;
    }
}
