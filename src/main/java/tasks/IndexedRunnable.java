package tasks;

import account.DeviceTokenRequest;

/**
 * A Runnable that carries a target and an int argument; kind picks what run does with them.
 * Kind 2: a DeviceTokenRequest's error hook, with the status code, on the thread this is posted to.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int argument;
    public final int kind;

    public IndexedRunnable(Object target, int argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kinds 1 and 2 work. Any other kind throws when run, not when constructed.
        switch (kind) {
            case 1:
                // Scrolls the convention view's day bar to the day at this index.
                ((com.belsatro.sdk.activity.convention.BelsatroConventionView) target).scrollToDay(argument);
                break;
            case 2:
                // target must be a DeviceTokenRequest, or the cast throws.
                DeviceTokenRequest request = (DeviceTokenRequest) target;
                // Reads the request's response as it is when this runs, not when it was posted.
                request.handleRegisterErrors(argument, request.response);
                break;
            default:
                throw new IllegalStateException("Unknown IndexedRunnable kind " + kind);
        }
    }
}
