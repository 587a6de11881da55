package G1;

import android.net.Uri;
import android.os.Bundle;

/** Gathers the fields of a request metadata (ExoPlayer's MediaItem.RequestMetadata.Builder): b uri, c search query, d extras. */
public final class t_2 {
    public final int kind;
    public Uri b;
    public String c;
    public Bundle d;

    /**
     * b, c and d start null and are filled one by one.
     */
    public t_2(int kind) {
        this.kind = kind;
    }
}
