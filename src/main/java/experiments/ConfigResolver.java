package experiments;

import state.ExperimentHolder;

/** Resolves config values and reports experiment assignments through its holder. */
public class ConfigResolver {
    /**
     * This field is public and mutable, and it is null until someone assigns it.
     */
    public ExperimentHolder holder;
}
