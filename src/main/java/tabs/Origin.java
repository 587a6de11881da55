package tabs;

import android.net.Uri;

/** The web origin a trusted tab is opened at. */
public final class Origin {
    /**
     * Kept as given; the scheme and form are not checked here.
     */
    public final Uri uri;

    public Origin(Uri uri) {
        this.uri = uri;
    }
}
