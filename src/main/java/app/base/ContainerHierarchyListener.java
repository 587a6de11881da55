package app.base;

import Q0.z_2;

import android.view.View;
import android.view.ViewGroup;

import t1.d_2;

/**
 * Watches a fragment's container until that fragment's view shows up as a child.
 */
public final class ContainerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final z_2 fragment;
    public final ViewGroup container;

    public ContainerHierarchyListener(z_2 fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    // once the fragment's view is attached, re-apply its layout params and stop listening
    @Override
    public final void onChildViewAdded(View parent, View child) {
        // Other children added to the container are ignored and the listener stays installed.
        if (this.fragment.A0 == child) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof d_2) {
                ((d_2)layoutParams).a = true;
                child.setLayoutParams(layoutParams);
            } else if (layoutParams != null) {
                child.setLayoutParams(layoutParams);
            }

            // Removing the listener here makes it run at most once per install.
            this.container.setOnHierarchyChangeListener(null);
        }

    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
