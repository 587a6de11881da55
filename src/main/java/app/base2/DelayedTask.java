/*
 * Runnable posted by LoadingActivity's handler: kind 0 resets shownAt to 0 and hides the spinner,
 * and any other kind finishes the target activity.
 */
package app.base2;

import android.view.View;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final LoadingActivity target;

    public DelayedTask(LoadingActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                this.target.shownAt = 0;
                this.target.spinner.setVisibility(View.GONE);
                break;
            default:
                this.target.finish();
                break;
        }
    }
}
