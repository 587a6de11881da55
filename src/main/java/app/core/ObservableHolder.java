package app.core;

import androidx.lifecycle.MutableLiveData;

/** Holds a value observers follow. */
public final class ObservableHolder {
    /**
     * Typed Object, so users cast it back to MutableLiveData before use.
     */
    public final Object liveData = new MutableLiveData();
}
