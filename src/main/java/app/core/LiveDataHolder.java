package app.core;

import androidx.lifecycle.MutableLiveData;

/** Holds a live value that observers are moved on and off. */
public final class LiveDataHolder {
    /**
     * Created empty, so observers get no value until one is set.
     */
    public final MutableLiveData liveData = new MutableLiveData();
}
