package support;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** Observers of a camera state, each wrapped and attached to the live value. */
public final class ObserverRegistry {
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();
    /**
     * A plain HashMap with no locking here, so concurrent use needs outside guarding.
     */
    public final Map<Object, Object> observers = new HashMap<>();
}
