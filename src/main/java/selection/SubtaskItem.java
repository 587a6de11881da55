package selection;

import tracks.Subtask;
import tracks.SubtaskInput;

/** The subtask for one index of an input. */
public final class SubtaskItem extends Subtask {
    public final int group;
    public final SubtaskInput input;
    public final int index;
    public final SubtaskContext context;
    public final int value;
    public final boolean flag;
    public final SubtaskSink sink;

    /**
     * Stores all arguments as given; index picks which element of the input this subtask covers.
     */
    public SubtaskItem(int group, SubtaskInput input, int index, SubtaskContext context, int value, boolean flag, SubtaskSink sink) {
        this.group = group;
        this.input = input;
        this.index = index;
        this.context = context;
        this.value = value;
        this.flag = flag;
        this.sink = sink;
    }
}
