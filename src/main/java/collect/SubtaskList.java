package collect;

import java.util.ArrayList;
import java.util.Collection;

/** List of subtasks built by an {@link ItemSource}. */
public class SubtaskList extends ArrayList<Object> {
    public SubtaskList(Collection<?> items) {
        // ArrayList's copy constructor throws NullPointerException for a null collection.
        super(items);
    }
}
