package configlisteners;

import configupdates.ConfigData;

/** Told of config updates. */
public interface ConfigUpdateListener {
    /**
     * Called once per update, with the keys that update changed.
     */
    void onUpdate(ConfigData data);
}
