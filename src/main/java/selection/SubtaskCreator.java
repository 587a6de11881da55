package selection;

import collect.SubtaskList;
import tracks.SubtaskInput;

/** Creates one subtask per input index. */
public interface SubtaskCreator {
    /**
     * The group and values are passed through as given, and one subtask is made for each input
     * index.
     */
    SubtaskList createSubtasks(int group, SubtaskInput input, int[] values);
}
