package app.state;

/** The one state manager of the process. */
public final class StateManager {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final StateManager INSTANCE = new StateManager();

    private StateManager() {
    }

    public static StateManager instance() {
        return INSTANCE;
    }
}
