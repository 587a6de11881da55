package collect;

import java.util.Collection;

/** Makes the lists of {@link ImmutableLists}. */
public final class ListFactory {
    public SubtaskList create(Collection<?> items) {
        // Copies the items, so later changes to the source do not show.
        return new SubtaskList(items);
    }
}
