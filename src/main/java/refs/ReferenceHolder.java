package refs;

import java.util.concurrent.atomic.AtomicReference;

/** Holds a reference until the deferred value it waits for arrives. */
public final class ReferenceHolder {
    /**
     * Raw type: any value can be stored, so readers must cast what they get.
     */
    public final AtomicReference reference = new AtomicReference();
}
