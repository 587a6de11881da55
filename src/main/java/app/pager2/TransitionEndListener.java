/*
 * Watches fragment lifecycle callbacks for one fragment; when that fragment is reported, it
 * unregisters itself and attaches the reported view to the stored container through
 * FragmentPageAdapter.attachView.
 */
package app.pager2;

import androidx.fragment.app.Fragment;
import Q0.FragmentLifecycleCallbacks;
import Q0.FragmentManager;

import android.view.View;
import android.widget.FrameLayout;

public final class TransitionEndListener extends FragmentLifecycleCallbacks {
    public final FragmentPageAdapter owner;
    public final Fragment fragment;
    public final FrameLayout container;

    public TransitionEndListener(FragmentPageAdapter owner, Fragment fragment, FrameLayout container) {
        this.owner = owner;
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public final void onFragmentChanged(FragmentManager fragmentManager, Fragment panel, View view) {
        if(panel == fragment) {
            // Unregistering first means the attach happens at most once per listener, and other
            // fragments pass through untouched.
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            this.owner.getClass();
            FragmentPageAdapter.attachView(view, container);
        }
    }
}
