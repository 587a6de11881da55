package runnable;

import com.belsatro.sdk.util.view.time.CircleTimer;

/** Periodic tick posted on a view's Handler; kind 23 ticks a CircleTimer. */
public final class TickRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TickRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Other kinds do nothing.
        if (kind == 23) {
            CircleTimer timer = (CircleTimer) target;
            // Negative once the end time has passed.
            long millisLeft = timer.endTimeMillis - System.currentTimeMillis();
            timer.setText(CircleTimer.timeTextOf(timer));
            // The tick reposts itself only while time is left; the last tick pins progress at 1
            // and runs the finish callback once.
            if (millisLeft > 0) {
                timer.setProgress(1f - millisLeft / timer.totalDuration);
                timer.handler.postDelayed(this, CircleTimer.updateIntervalOf(timer));
            } else {
                timer.setProgress(1f);
                if (timer.onTimerFinishes != null) {
                    timer.onTimerFinishes.run();
                }
            }
        }
    }
}
