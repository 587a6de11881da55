package login;

import com.belsatro.studio.splash.SplashActivity;

import java.util.concurrent.FutureTask;

/**
 * Login result handler picked by kind; 11 is the splash's anonymous login (SplashCallback): the
 * splash's app-data task completes whatever the outcome, a failure is logged, and the splash end is
 * scheduled.
 */
public final class LoginCallback implements auth.LoginCallback {
    public final Object target;
    public final Object argument;
    public final int kind;

    public LoginCallback(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void onResult(int code, String description, Object data) {
        // Every result is handled as the splash login. A target other than a SplashActivity throws
        // ClassCastException here.
        SplashActivity activity = (SplashActivity) target;
        if (code != 0) {
            activity.logWarning("Anonymous login failed[%d]: %s", code, description);
        }
        ((FutureTask) argument).run();
        // This runs after the app-data task, so the splash ends only once that task is complete,
        // on success or failure.
        activity.scheduleSplashEnd();
    }
}
