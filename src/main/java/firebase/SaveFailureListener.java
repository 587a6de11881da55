/*
 * Logs a failed save as an error through the helper, with the target path and the exception; each
 * kind value produces the same entry.
 */
package firebase;

import com.google.android.gms.tasks.OnFailureListener;

public final class SaveFailureListener implements OnFailureListener {

    public final int kind;
    public final FirebaseHelper helper;
    public final String path;

    public SaveFailureListener(FirebaseHelper helper, String path, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.path = path;
    }

    @Override
    public void onFailure(Exception e) {
        // Only 0 has its own case, and its message matches the default branch.
        switch (kind) {
            case 0:
                helper.logError(e, "Error saving data to path[%s]", path);
                break;

            default:
                helper.logError(e, "Error saving data to path[%s]", path);

        }
    }
}
