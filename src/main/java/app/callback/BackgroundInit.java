package app.callback;

import java.util.Calendar;

import app.auth.ui.DelayedTaskRunnable;
import app.core.StateHolder;
import image.ImageLoader;

/**
 * Start-up housekeeping, picked by kind; 3 deletes cached images older than 30 days, off the main
 * thread.
 */
public final class BackgroundInit implements Runnable {
    public final int kind;

    public BackgroundInit(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Calendar time = Calendar.getInstance();
        // The cutoff is 30 calendar days back; DATE arithmetic rolls over month and year ends.
        time.add(Calendar.DATE, -30);
        // kind is not checked; every run queues this deletion off the calling thread.
        StateHolder.executeInBackground(new DelayedTaskRunnable(ImageLoader.getInstance(), 3, time.getTimeInMillis()));
    }
}
