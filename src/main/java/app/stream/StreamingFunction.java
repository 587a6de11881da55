package app.stream;

import com.google.common.base.Function;

import common.StreamStateObserver;
import preview.StreamState;

/** Last step of the flow: the preview is now streaming. */
public final class StreamingFunction implements Function<Object, Object> {
    public final StreamStateObserver observer;

    public StreamingFunction(StreamStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public Object apply(Object input) {
        // Runs only after every earlier step in the chain has succeeded.
        observer.updateState(StreamState.STREAMING);
        // The last step yields no value, so it returns null.
        return null;
    }
}
