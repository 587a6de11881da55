package U5;

import android.os.Handler;

/** A media source listener and the handler it is told on (ExoPlayer's ListenerAndHandler). */
public final class w_2 {
    public final Handler a;
    public final x_2 b;

    /**
     * Kept as given; handler and listener stay paired for later dispatch.
     */
    public w_2(Handler handler, x_2 listener) {
        this.a = handler;
        this.b = listener;
    }
}
