package app.webview;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a web embed shows: platform, content id, base url, parsed and embed uris and the embed code. */
public final class EmbedInfo {
    public String platform;
    public String id;
    public String baseUrl;
    public Uri uri;
    public Uri embedUri;
    public String embedCode;
    public boolean knownPlatform = true;

    /** The last group of the first match of the pattern in the text, or null. */
    public static String extractMatch(String text, String regex) {
        if (text == null) return null;
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // groupCount() picks the last group, so a pattern without groups returns the whole match.
        return matcher.find() ? matcher.group(matcher.groupCount()) : null;
    }

    /** The video id of a youtu.be, watch?v=, /embed/ or /shorts/ url. */
    public static String extractYoutubeId(Uri uri) {
        // For youtu.be/ID the id is the path's last segment.
        if ("youtu.be".equals(uri.getHost())) return uri.getLastPathSegment();
        // Android's getQueryParameter throws on opaque uris such as mailto:, so only hierarchical
        // ones are asked for v.
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        // e.g. a path of /shorts/abc_1 gives abc_1; a null path gives null.
        return id != null ? id : extractMatch(uri.getPath(), "/(?:embed|shorts|v)/([A-Za-z0-9_-]+)");
    }

    /** Sets the embed uri for an Instagram post id. */
    public void buildEmbedUri() {
        if ("instagram".equals(platform) && id != null) {
            // Other platforms or a missing id leave embedUri as it was.
            embedUri = Uri.parse("https://www.instagram.com/p/" + id + "/embed");
        }
    }
}
