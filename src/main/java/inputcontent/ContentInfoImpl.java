package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** Content committed from an input method: its uri, description and optional link. */
public interface ContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    /**
     * The link is optional, so callers must allow for its absence.
     */
    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
