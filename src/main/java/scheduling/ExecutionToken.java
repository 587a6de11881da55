package scheduling;

import androidx.work.impl.model.WorkGenerationalId;

/**
 * equals is not overridden, so two tokens for the same WorkGenerationalId are not equal.
 */
public final class ExecutionToken {
    public final WorkGenerationalId token;

    public ExecutionToken(WorkGenerationalId id) {
        this.token = id;
    }
}
