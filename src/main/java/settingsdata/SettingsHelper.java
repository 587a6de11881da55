package settingsdata;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A settings step around its source: the parser (from the clock), the cache (from the file store)
 * or, as a continuation, the fetch once collection is allowed (from the settings setup).
 */
public final class SettingsHelper implements SuccessContinuation {
    public final Object source;

    /**
     * The source is the clock, the file store or the settings setup, depending on the step's role.
     */
    public SettingsHelper(Object source) {
        this.source = source;
    }

    /** No settings server is called here: the settings in use stay the cached or default ones. */
    @Override
    public Task then(Object ignored) {
        // Completes at once with null, so the chain goes on without new settings.
        return Tasks.forResult(null);
    }
}
