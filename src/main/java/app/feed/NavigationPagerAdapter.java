/*
 * Supplies ViewPager2 pages, one for each entry in a navigation block's list. Each page fragment
 * is built from the entry's internal URL: LinkEngine gives a link type and argument bundle, and
 * ContentPagerAdapter.createContentFragment builds the fragment. A PlaceholderFragment is used
 * when the block, list, entry or created fragment is missing. Nested pages get inner navigation
 * turned off.
 */
package app.feed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.ui.ContentPagerAdapter;
import app.auth.ui.PlaceholderFragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import io.realm.RealmList;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class NavigationPagerAdapter extends FragmentStateAdapter {

    public final Context context;

    // Null until a navigation block is set
    public BelsatroNavigationBlockData navigationBlock;

    /**
     * The fragment manager and lifecycle come from the given activity; the separate context is
     * kept for creating content fragments.
     */
    public NavigationPagerAdapter(@NonNull Context context, FragmentActivity config) {
        super(config.getSupportFragmentManager(), config.getLifecycle());

        this.context = context;
    }


    @Override
    public final int getItemCount() {
        // The pager shows no pages until a navigation block is set or while its list is null.
        if (null == navigationBlock) return 0;

        RealmList<BelsatroNavigationData> navData = navigationBlock.getNavList();
        return navData != null ? navData.size() : 0;
    }


    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        if (null == navigationBlock) return new PlaceholderFragment();

        RealmList<BelsatroNavigationData> navList = navigationBlock.getNavList();
        if (navList == null || navList.size() < position) return new PlaceholderFragment();

        BelsatroNavigationData navData = navList.get(position);
        if (navData == null) return new PlaceholderFragment();

        LinkEngine linkUtil = BelsatroUtil.link(navData.getInternalUrl());
        String linkType = linkUtil.getType();
        Bundle linkData = linkUtil.getData();
        linkData.putBoolean("intent_inner_navigation_enabled", false); // only top-level should generate

        // The link type chooses which content fragment is built; a null result falls back to a
        // placeholder.
        Fragment fragment = ContentPagerAdapter.createContentFragment(context, linkType, linkData);
        if (fragment == null) { // fallback
            fragment = new PlaceholderFragment();
        }

        // assign arguments
        fragment.setArguments(linkData);

        return fragment;
    }

}
