/*
 * Parses a link, given either as a URL string or as a Bundle of intent extras, into a content
 * type, a key and a Bundle of "intent_*" extras. Both constructors set uri, type and key; for
 * internal links they call setupDataFromInternalUri, which writes the type-specific key into data
 * and records the type under "intent_belsatro_content_type". clickFromUrl works separately from
 * the stored uri and turns it into a ContentClickListener. updateDataFromUrl copies the parsed key
 * into a Bundle supplied by the caller.
 */
package com.belsatro.sdk.util.engine;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.auth.ui.ContentClickListener;

import logging.Logger2;

import util.StringUtils;

public class LinkEngine extends SimpleLinkEngine {

    private static final String TAG = "LinkEngine";

    private static final String BELSATRO_URL_PREFIX = "belsatro";
    private static final String BELSATRO_URL_QUERY_PARAMETER_TYPE = "ctype";
    private static final String BELSATRO_URL_QUERY_PARAMETER_KEY = "ckey";

    /**
     * Null when the instance was built from a null or empty URL.
     */
    private Uri uri;
    /**
     * Starts empty for URL input; the Bundle constructor replaces it with the caller's Bundle.
     */
    private Bundle data = new Bundle();
    private String type;
    private String key;

    /**
     * Internal deep link belsatro://<type>/<key>/... or a url with ctype and ckey query parameters
     *
     * @param intoUrl url to parse
     */
    public LinkEngine(@Nullable String intoUrl) {
        // For null or empty input, uri, type and key stay null and data stays empty; only the log
        // line runs.
        if (!TextUtils.isEmpty(intoUrl)) {
            uri = Uri.parse(intoUrl);
            String scheme = uri.getScheme();
            if (BELSATRO_URL_PREFIX.equals(scheme)) {
                type = uri.getAuthority();
                key = uri.getPath();
                if (key != null) {
                    key = key.replaceFirst("/", "");
                }
                setupDataFromInternalUri();
            } else {
                type = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_TYPE);
                key = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_KEY);
            }
            // Every query parameter is copied as a string after the type-specific keys, so a
            // parameter with the same name overwrites them, except booleans stored by setup.
            for (String name : uri.getQueryParameterNames()) {
                if (!(data.get(name) instanceof Boolean)) {
                    data.putString(name, uri.getQueryParameter(name));
                }
            }
        }
        logInit();
    }

    public LinkEngine(@NonNull Bundle data) {
        // The caller's Bundle is kept, not copied, so the keys that setupDataFromInternalUri
        // writes also land in it.
        this.data = data;
        String url = data.getString("intent_internal_url");
        // A stored internal URL takes precedence; its scheme is not checked, and its authority
        // becomes the type.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
            type = uri.getAuthority();
            key = uri.getPath();
            if (key != null) {
                key = key.replaceFirst("/", "");
            }
            setupDataFromInternalUri();
        } else {
            // Otherwise the type comes from the explicit content-type extra or, failing that, from
            // whichever known key is present; it must be set before getKeyFromData, which reads
            // the type field.
            type = data.getString("intent_belsatro_content_type");
            if (TextUtils.isEmpty(type)) {
                type = getTypeFromData(data);
            }
            key = getKeyFromData(data);
            uri = Uri.parse(BELSATRO_URL_PREFIX + "://" + type + "/" + key);
        }
        logInit();
    }

    @Nullable
    private String getKeyFromData(Bundle data) {
        if (StringUtils.isEmpty(type)) {
            Logger2.error(TAG, "Unable to get key from DATA, type[null]");
            return null;
        }
        switch (type) {
            case "contest":
                return data.getString("intent_contest_key", null);
            case "article":
                return data.getString("intent_article_key", null);
            case "shop":
                return data.getString("intent_shop_key", null);
            case "feed":
                return data.getString("intent_feed_key", null);
            case "image":
                return data.getString("intent_image_id", null);
            case "web":
                return data.getString("intent_web_key", null);
            case "participant":
                return data.getString("intent_participant_key", null);
            case "screen":
                return data.getString("screen_key", null);
            case "sup":
                return data.getString("intent_sup_key", null);
            case "convention":
                return data.getString("intent_convention_key", null);
            case "consent":
                return data.getString("intent_belsatro_key");
            case "survey":
                return data.getString("intent_survey_key", null);
            case "campaign":
            case "local-campaign":
                return data.getString("intent_campaign_key", null);
            default:
                // Any type not listed, such as "browser" or "video", logs and yields a null key.
                Logger2.d(TAG, "unknown data type[%s] for key", this.type);
                return null;
        }
    }

    private String getTypeFromData(Bundle data) {
        // Checks run in this fixed order and the first match wins, e.g. a Bundle holding both
        // article and feed keys gives "article"; keys for other types, such as campaign or
        // consent, are not looked for, so such a Bundle gives null.
        if (data.containsKey("intent_article_key")) {
            return "article";
        }
        if (data.containsKey("intent_feed_key")) {
            return "feed";
        }
        if (data.containsKey("intent_web_key")) {
            return "web";
        }
        if (data.containsKey("intent_contest_key")) {
            return "contest";
        }
        if (data.containsKey("intent_participant_key")) {
            return "participant";
        }
        if (data.containsKey("intent_image_id")) {
            return "image";
        }
        if (data.containsKey("intent_shop_key")) {
            return "shop";
        }
        if (data.containsKey("intent_survey_key")) {
            return "survey";
        }
        if (data.containsKey("screen_key")) {
            return "screen";
        }
        return null;
    }

    private void logInit() {
        Logger2.d(TAG, "type[%s] key[%s] uri[%s]", type, key, uri);
    }

    private void setupDataFromInternalUri() {
        // Without a type nothing is written, not even the content-type extra.
        if (StringUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "contest": {
                if (uri != null) {
                    // contest/<contest key>/participant/<participant key>
                    List<String> pathSegments = uri.getPathSegments();
                    // Segment 0, when present, is taken as the contest key; a participant key is added
                    // only for exactly three segments with "participant" in the middle.
                    if (pathSegments.size() == 3 && "participant".equals(pathSegments.get(1))) {
                        data.putString("intent_participant_key", pathSegments.get(2));
                    }
                    if (!pathSegments.isEmpty()) {
                        data.putString("intent_contest_key", pathSegments.get(0));
                    }
                }
                break;
            }
            case "article":
                data.putString("intent_article_key", key);
                break;
            case "shop": {
                String manageSubscription;
                if (uri != null) {
                    List<String> manageSubscriptions = uri.getQueryParameters("manage_subscription");
                    manageSubscription = manageSubscriptions != null && !manageSubscriptions.isEmpty() ? manageSubscriptions.get(0) : null;
                    // A value already in data, e.g. one passed to the Bundle constructor, wins;
                    // otherwise "true" in any case gives true, and a missing or other value gives
                    // false.
                    if (!data.containsKey("manage_subscription")) {
                        data.putBoolean("manage_subscription", Boolean.parseBoolean(manageSubscription));
                    }
                    List<String> redirectUrls = uri.getQueryParameters("shop_redirect");
                    // The same variable is reused for the redirect target, which is stored as null
                    // when absent.
                    manageSubscription = redirectUrls != null && !redirectUrls.isEmpty() ? redirectUrls.get(0) : null;
                    data.putString("shop_redirect", manageSubscription);
                }
                data.putString("intent_shop_key", key);
                break;
            }
            case "feed":
                data.putString("intent_feed_key", key);
                break;
            case "image":
                data.putString("intent_image_id", key);
                break;
            case "web": {
                data.putString("intent_web_key", key);
                String url;
                if (uri != null) {
                    String openInBrowserParam = uri.getQueryParameter("open_in_browser");
                    // Any non-empty value other than "0" opens in the browser, so "false" also
                    // gives true.
                    boolean openInBrowser = !TextUtils.isEmpty(openInBrowserParam) && !"0".equals(openInBrowserParam);
                    data.putBoolean("intent_open_in_browser", openInBrowser);
                    List<String> queryParameters = uri.getQueryParameters("url");
                    url = queryParameters != null && !queryParameters.isEmpty() ? queryParameters.get(0) : null;
                    data.putString("intent_url", url);
                }

                break;
            }
            case "browser": {
                String url;
                if (uri != null) {
                    List<String> queryParameters = uri.getQueryParameters("url");
                    url = queryParameters != null && !queryParameters.isEmpty() ? queryParameters.get(0) : null;
                    data.putString("intent_url", url);
                }
                // Browser links always open externally, and the key is not used.
                data.putBoolean("intent_open_in_browser", true);
                break;
            }
            case "screen":
                data.putString("screen_key", key);
                break;
            case "sup":
                data.putString("intent_sup_key", key);
                break;
            case "convo":
                data.putString("intent_convo_key", key);
                break;
            case "convention":
                data.putString("intent_convention_key", key);
                break;
            case "survey":
                data.putString("intent_survey_key", key);
                break;
            case "consent":
                data.putString("intent_belsatro_key", key);
                break;
            case "participant":
                data.putString("intent_participant_key", key);
                break;
            case "campaign":
            case "local-campaign":
                data.putString("intent_campaign_key", key);
                break;
            case "share":
                data.putString("intent_share_url", key);
                break;
            case "video":
                data.putString("intent_video_id", key);
                break;
        }
        // The type is recorded even when the switch matched no case, so unknown types still carry
        // their content type.
        data.putString("intent_belsatro_content_type", type);
    }

    /**
     * Returns expected click from url
     * <p>
     * Handle:
     * - url with ctype and ckey query parameters
     * - In-app link belsatro://<type>/<key>
     * - belsatro.com/<type>/<key>
     *
     * @return expected click from url
     */
    @Nullable
    public ContentClickListener clickFromUrl() {
        // Without a uri no click can be built.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        String ctype = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_TYPE);
        String ckey = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_KEY);
        // Sources are tried in order: ctype and ckey query parameters, then the belsatro scheme,
        // then a host containing "belsatro.com", which subdomains also match.
        if (!TextUtils.isEmpty(ctype) && !TextUtils.isEmpty(ckey)) {
            // Already setup
            Logger2.log(TAG, "deeplink[%s] ctype[%s] ckey[%s]", 0, false, uri, ctype, ckey);
        } else if (scheme != null && scheme.equals(BELSATRO_URL_PREFIX)) {
            ctype = uri.getAuthority();
            // The path keeps its leading slash here; it is stripped below.
            ckey = uri.getPath();
        } else if (host != null && host.contains("belsatro.com")) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() >= 2) {
                ctype = pathSegments.get(0);
                ckey = pathSegments.get(1);
            }
        }
        // Only a missing type aborts; a null ckey is passed on to the switch.
        if (ctype == null) {
            Logger2.error(TAG, "Unable to make click from url[%s]", uri);
            return null;
        }
        if (ckey != null) {
            // Only the first slash goes, e.g. "/abc" becomes "abc".
            ckey = ckey.replaceFirst("/", "");
        }

        ContentClickListener click = new ContentClickListener();
        click.contentType = ctype;
        // extras is the listener's own args Bundle, so puts land directly on the click.
        BaseBundle extras = click.args;
        switch (ctype) {
            case "article":
                extras.putString("intent_article_key", ckey);
                break;
            case "shop":
                extras.putString("intent_shop_key", ckey);
                break;
            case "feed":
                extras.putString("intent_feed_key", ckey);
                break;
            case "image":
                extras.putString("intent_image_id", ckey);
                break;
            case "web": {
                String openInBrowserParam = uri.getQueryParameter("open_in_browser");
                List<String> queryParameters = uri.getQueryParameters("url");
                // Web clicks use the url query parameter, not ckey; open_in_browser follows the
                // same non-empty, not "0" rule as setupDataFromInternalUri.
                String url = queryParameters != null && !queryParameters.isEmpty() ? queryParameters.get(0) : null;
                click.contentType = "web";
                click.setUrl(url);
                click.setOpenInBrowser(!TextUtils.isEmpty(openInBrowserParam) && !"0".equals(openInBrowserParam));
                break;
            }
            case "browser": {
                List<String> queryParameters = uri.getQueryParameters("url");
                String url = queryParameters != null && !queryParameters.isEmpty() ? queryParameters.get(0) : null;
                // Browser links become "web" clicks with opening in the browser forced.
                click.contentType = "web";
                click.setUrl(url);
                click.setOpenInBrowser(true);
                break;
            }
            case "screen": {
                click.setScreenKey(ckey);
                break;
            }
            case "survey":
                extras.putString("intent_survey_key", ckey);
                break;
            case "participant":
                // Participant links are routed through the "contest_loader" content type.
                click.contentType = "contest_loader";
                extras.putString("intent_participant_key", ckey);
                break;
            case "contest":
                click.setContestKey(ckey);
                break;
            case "app":
                // App links are sent back on as internal belsatro urls.
                click.setInternalUrl(BELSATRO_URL_PREFIX + "://" + ctype + "/" + ckey);
                break;
            default:
                // Types handled elsewhere in this class, such as "campaign", "consent" or "sup",
                // end here and give no click.
                Logger2.error(TAG, "Unknown content type[%s] url[%s]", ctype, uri);
                return null;
        }
        return click;
    }

    @NonNull
    public Bundle getData() {
        // Returns the live Bundle, so changes made by the caller show up in this instance.
        return data;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    public boolean hasQueryParameter(@NonNull String name) {
        // Checks only that the name is present, so an empty value still counts; a uri built from
        // type and key has no query and gives false.
        return uri != null && uri.getQueryParameterNames().contains(name);
    }

    public boolean isNavigationUndefined() {
        // A null uri counts as undefined; otherwise the whole uri string goes to the inherited
        // overload.
        return uri == null || isNavigationUndefined(uri.toString());
    }

    public Bundle updateDataFromUrl(Bundle data) {
        // Writes into the given Bundle and returns that same instance; types not listed, including
        // "campaign", "sup" and "browser", only log an error and leave it unchanged.
        if (type != null && !TextUtils.isEmpty(type)) {
            switch (type) {
                case "article":
                    data.putString("intent_article_key", key);
                    break;
                case "web":
                    data.putString("intent_web_key", key);
                    break;
                case "feed":
                    data.putString("intent_feed_key", key);
                    break;
                case "shop":
                    data.putString("intent_shop_key", key);
                    break;
                case "image":
                    data.putString("intent_image_id", key);
                    break;
                case "screen":
                    data.putString("screen_key", key);
                    break;
                case "survey":
                    data.putString("intent_survey_key", key);
                    break;
                case "consent":
                    data.putString("intent_belsatro_key", key);
                    break;
                case "participant":
                    data.putString("intent_participant_key", key);
                    break;
                case "contest":
                    data.putString("intent_contest_key", key);
                    break;
                default:
                    Logger2.error(TAG, "Unknown content type[%s] uri[%s]", type, uri);
                    break;
            }
        }
        return data;
    }

    @Nullable
    public String getQueryParameterValue(@NonNull String name) {
        if (uri != null) {
            // Uri.getQueryParameter returns the first decoded value, or null when the name is
            // missing.
            return uri.getQueryParameter(name);
        }
        return null;
    }

}
