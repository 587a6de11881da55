/*
 * Activity base that places a centered, indeterminate, initially hidden spinner in the container
 * of its layout, themed from the config. showSpinner stamps shownAt when it makes the spinner
 * visible. hideSpinner and finishWithResult post a DelayedTask on the shared handler once whatever
 * is left of a 750 ms window since that stamp has passed. A spinner shown just before a hide or
 * finish therefore stays up for the rest of that window.
 */
package app.base2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsatro.sdk.R;
import widget.SpinnerView;

public abstract class LoadingActivity extends HelperActivity {
    public SpinnerView spinner;

    public final Handler handler = new Handler();
    // Time the spinner was last shown
    public long shownAt = 0;

    @Override
    public final void showSpinner(int timeoutMs) {
        // A repeat call while the spinner is visible drops every queued handler task, including a
        // pending hide or finish, and keeps the original shownAt.
        if(spinner.getVisibility() == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        shownAt = System.currentTimeMillis();
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideSpinner() {
        // Example: shown 300 ms ago gives a 450 ms delay, while shown 900 ms ago clamps to 0.
        long delay = Math.max(750 - (System.currentTimeMillis() - shownAt), 0);
        handler.postDelayed(new DelayedTask(this, 0), delay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_activity);
        spinner = new SpinnerView(new ContextThemeWrapper(this, getConfig().themeId));
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE); // Start hidden
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ((FrameLayout) findViewById(R.id.container)).addView(spinner, lp);
    }

    @Override
    public final void finishWithResult(Intent intent, int code) {
        // The result is set right away, but the finish is posted after the same remaining-time
        // delay as hiding.
        setResult(code, intent);

        long delay = Math.max(750 - (System.currentTimeMillis() - shownAt), 0);
        handler.postDelayed(new DelayedTask(this, 1), delay);
    }
}
