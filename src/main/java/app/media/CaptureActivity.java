package app.media;

import android.app.Activity;
import android.net.Uri;

/** An activity that captures or picks a media item and is handed the item's uri. */
public abstract class CaptureActivity extends Activity {
    /**
     * Subclasses decide what to do with the returned media uri.
     */
    public abstract void onMediaResult(Uri uri);
}
