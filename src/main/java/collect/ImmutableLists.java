package collect;

import java.util.Arrays;
import java.util.List;

/** Copies of subtask lists. */
public final class ImmutableLists {
    public static final ListFactory factory = new ListFactory();

    private ImmutableLists() {
    }

    public static SubtaskList copyOf(List<?> items) {
        return factory.create(items);
    }

    /** The list of the first size items of the array. */
    public static SubtaskList fromArray(int size, Object[] items) {
        // size must lie between 0 and items.length or subList throws. The result is a copy, so the
        // array may change afterwards.
        return factory.create(Arrays.asList(items).subList(0, size));
    }
}
