/*
 * Shows or hides the fragment's bottom bar from a Boolean result: TRUE hides it, and FALSE or null
 * shows it. Every callbackType value, including 0, takes the same path.
 */
package app.contest.ui5;

import android.view.View;
import android.view.ViewGroup;

import app.ui.util.ResultCallback;

public final class ContestResultCallback implements ResultCallback {

    public final int callbackType;
    public final ContestFragment fragment;

    public ContestResultCallback(ContestFragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        int visibility;
        switch(this.callbackType) {
            case 0:
                // A non-null result that is not a Boolean throws ClassCastException here.
                Boolean bool = (Boolean) obj;
                ViewGroup viewGroup = fragment.bottomBar;
                // Boolean.TRUE.equals avoids unboxing, so a null result shows the bar instead of
                // throwing.
                if(Boolean.TRUE.equals(bool)) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                viewGroup.setVisibility(visibility);
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                ViewGroup viewGroup2 = fragment.bottomBar;
                if(Boolean.TRUE.equals(bool2)) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                viewGroup2.setVisibility(visibility);
                return;
        }
    }
}
