package x5;

import android.net.Uri;

import java.util.Map;

/** Creates the extractors to try for a media uri and its response headers (ExoPlayer's ExtractorsFactory). */
public interface o_2 {
    /**
     * map holds the response headers; it is raw-typed, so its keys and values are unchecked.
     */
    l_2[] g(Uri uri, Map map);
}
