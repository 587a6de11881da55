package app.work;

/** The input a TaskLauncher starts its work with. */
public class WorkInput {
    public final Object value;

    public WorkInput(Object value) {
        // Stored as given; null is accepted here.
        this.value = value;
    }
}
