package accessibility;

import android.view.View;

/** An accessibility action run on a view; true when it was handled. */
public interface ViewCommand {
    /**
     * Returns false when the action did not apply to page.
     */
    boolean autoScrollNext(View page);
}
