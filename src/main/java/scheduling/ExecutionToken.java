package scheduling;

import model.WorkId;

/**
 * equals is not overridden, so two tokens for the same WorkId are not equal.
 */
public final class ExecutionToken {
    public final WorkId token;

    public ExecutionToken(WorkId id) {
        this.token = id;
    }
}
