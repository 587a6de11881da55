package state;

import java.util.HashMap;

/** Experiment state: the analytics provider and the choice assigned to each arm key. */
public class ExperimentHolder {
    public Object provider;
    /**
     * Typed Object, so a cast to Map is needed to read the assignments.
     */
    public final Object assigned = new HashMap<String, String>();
}
