package messaging;

public final class TaskLatchHolder {
    /**
     * Zero. The class only holds this constant and cannot be instantiated.
     */
    public static final int DEFAULT_VALUE = 0;

    private TaskLatchHolder() {
    }
}
