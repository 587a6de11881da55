package app.capture;

/** Gives access to the task a control holds. */
public final class StateHolder {
    public final Control control;

    public StateHolder(Control control) {
        this.control = control;
    }

    /** Holds the task being controlled. */
    public static final class Control {
        public final AppDataInterceptTask task;

        public Control(AppDataInterceptTask task) {
            // Stored as given; a null task is not rejected here.
            this.task = task;
        }
    }
}
