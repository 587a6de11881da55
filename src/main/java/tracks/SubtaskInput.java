package tracks;

/** Input split into length subtasks. */
public class SubtaskInput {
    /**
     * Fixed at construction; zero means no subtasks, and a negative length is not rejected.
     */
    public final int length;

    public SubtaskInput(int length) {
        this.length = length;
    }
}
