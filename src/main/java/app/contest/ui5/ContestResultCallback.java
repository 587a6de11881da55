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
        // Both branches behave the same: TRUE hides the bottom bar, and false or null shows it.
        // callbackType does not change the outcome.
        int i;
        switch(this.callbackType) {
            case 0:
                Boolean bool = (Boolean) obj;
                ViewGroup viewGroup = fragment.bottomBar;
                if(Boolean.TRUE.equals(bool)) {
                    i = View.GONE;
                } else {
                    i = View.VISIBLE;
                }
                viewGroup.setVisibility(i);
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                ViewGroup viewGroup2 = fragment.bottomBar;
                if(Boolean.TRUE.equals(bool2)) {
                    i = View.GONE;
                } else {
                    i = View.VISIBLE;
                }
                viewGroup2.setVisibility(i);
                return;
        }
    }
}
