package pending;

import android.app.Dialog;
import android.content.Context;

/** Dialog shown while work is pending; cancelling it gives the work up. */
public class PendingDialog extends Dialog {
    /**
     * Uses the context's default dialog theme. Nothing else is set here.
     */
    public PendingDialog(Context context) {
        super(context);
    }
}
