package app.callback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A camera preview: its capture listeners, each with the executor it is called on, and whether it is paused. */
public final class PreviewController {
    public final Listeners listeners = new Listeners();
    /**
     * Only a flag; pause and resume do not touch the listeners.
     */
    public boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The registered listeners and the executor of each. */
    public static final class Listeners {
        /**
         * LinkedHashSet: listeners are visited in registration order, each once.
         */
        public final Set entries = new LinkedHashSet();
        public final Map executors = new HashMap();
    }
}
