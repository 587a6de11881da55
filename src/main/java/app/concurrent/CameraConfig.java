package app.concurrent;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/** The handler camera calls run on and the adapters made for availability callbacks. */
public final class CameraConfig {
    public final Handler handler;
    /**
     * Plain HashMap; access from several threads needs outside locking.
     */
    public final Map<Object, Object> callbacks = new HashMap<>();

    public CameraConfig(Handler handler) {
        this.handler = handler;
    }
}
