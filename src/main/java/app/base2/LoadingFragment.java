/*
 * Fragment counterpart of the activity spinner. onViewCreated adds a centered, indeterminate
 * spinner, themed from the host activity's config, to the view's container. showSpinner stamps
 * shownAt when it reveals the spinner. hideSpinner posts a DelayedAction on the fragment's handler
 * after whatever is left of a 750 ms window since that stamp.
 */
package app.base2;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsatro.sdk.R;
import runnables.DelayedAction;

import widget.SpinnerView;

public class LoadingFragment extends HelperFragment {
    public SpinnerView spinner;
    public FrameLayout container;

    public final Handler handler = new Handler();
    // Time the spinner was last shown
    public long shownAt = 0;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Relies on activity, which HelperFragment.onCreate sets before the view is created.
        spinner = new SpinnerView(new ContextThemeWrapper(getContext(), activity.getConfig().themeId));
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE); // Start hidden
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        container = (FrameLayout) root.findViewById(R.id.container);
        container.addView(spinner, lp);
    }

    @Override
    public final void showSpinner(int timeoutMs) {
        // A repeat call while the spinner is visible only clears the handler's queued tasks and
        // keeps shownAt.
        if(spinner.getVisibility() == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        shownAt = System.currentTimeMillis();
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideSpinner() {
        long delay = Math.max(750 - (System.currentTimeMillis() - shownAt), 0);
        handler.postDelayed(new DelayedAction(this, 5), delay);
    }
}
