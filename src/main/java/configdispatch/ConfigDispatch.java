package configdispatch;

import configlisteners.ConfigUpdateListener;
import configupdates.ConfigData;

/** Delivers one config update to a listener. */
public final class ConfigDispatch implements Runnable {
    public final ConfigUpdateListener listener;
    public final ConfigData data;
    public final int kind;

    public ConfigDispatch(ConfigUpdateListener listener, ConfigData data, int kind) {
        this.listener = listener;
        this.data = data;
        this.kind = kind;
    }

    /**
     * Runs on whichever thread or executor this dispatch is posted to, and the listener is called
     * there.
     */
    @Override
    public void run() {
        listener.onUpdate(data);
    }
}
