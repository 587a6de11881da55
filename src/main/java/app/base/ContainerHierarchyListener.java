/*
 * One-shot hierarchy listener that BaseFragment installs on a pager container. When the given
 * fragment's view is added as a child, it reapplies that view's layout params, marking ViewPager
 * params as decor, and then removes itself. Other children that are added are ignored.
 */
package app.base;

import androidx.fragment.app.Fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class ContainerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final Fragment fragment;
    public final ViewGroup container;

    public ContainerHierarchyListener(Fragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    // once the fragment's view is attached, re-apply its layout params and stop listening
    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (this.fragment.getView() == child) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof ViewPager.LayoutParams) {
                ((ViewPager.LayoutParams)layoutParams).isDecor = true;
                child.setLayoutParams(layoutParams);
            } else if (layoutParams != null) {
                child.setLayoutParams(layoutParams);
            }

            // Clearing also drops any other hierarchy listener set on the container.
            this.container.setOnHierarchyChangeListener(null);
        }

    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
