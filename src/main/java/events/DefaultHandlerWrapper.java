package events;

import android.os.Handler;

/** Holds the Handler a ListenerGroup posts its messages on. */
public final class DefaultHandlerWrapper {
    public final Handler handler;

    public DefaultHandlerWrapper(Handler handler) {
        // Messages posted through this handler run on its looper's thread.
        this.handler = handler;
    }
}
