package app.ui3;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/** Writes the app's install profile, some seconds after start-up. */
public final class DeferredTask implements Runnable {
    public final Context context;
    public final int kind;

    /**
     * The context is kept until run(), which may be seconds after construction.
     */
    public DeferredTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProfileInstaller.writeProfile(context);
    }
}
