package F7;

import java.util.ArrayList;
import java.util.Collection;

/** A list built once and then only read (Guava's ImmutableList). */
public class I_2<E> extends ArrayList<E> {
    public I_2() {
    }

    /**
     * Copies the items, so later changes to the source are not seen.
     */
    public I_2(Collection<? extends E> items) {
        super(items);
    }
}
