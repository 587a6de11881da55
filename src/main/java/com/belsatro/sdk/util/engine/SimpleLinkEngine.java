/*
 * Classifies and rewrites links: it decides whether a url points at video, detects the undefined
 * navigation marker, and maps uris to ContentClickListener actions through web intercept rules.
 * The rules live in webInterceptDataMap, keyed by id. loadWebIntercepts clears the map, reads the
 * bundled raw JSON array, then loads app data whose custom web_intercepts array applyAppData
 * merges in. getWebIntercept scans the rules on every call, so it sees only what has been loaded
 * so far.
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import app.auth.ui.ContentClickListener;

import logging.Logger2;

import util.StringUtils;

import com.google.gson.stream.JsonReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleLinkEngine {

    /**
     * These patterns are matched against the whole authority with String.matches, and the optional
     * leading group admits subdomains such as www or m.
     */
    private static final String VIMEO_AUTHORITY = "(.+[.])?vimeo[.].+";
    private static final String YOUTUBE_AUTHORITY = "(.+[.])?youtube[.].+";
    private static final String YOUTU_BE_AUTHORITY = "(.+[.])?youtu[.]be+";

    private static final String TAG = "SimpleLinkEngine";
    private static final String JSON_KEY_WEB_INTERCEPT = "web_intercepts";
    /**
     * Rules are stored by id, so a later rule with an existing id replaces the earlier one.
     * HashMap iteration order is unspecified.
     */
    private final Map<String, WebInterceptData> webInterceptDataMap = new HashMap<>();

    public SimpleLinkEngine() {

    }

    private void addWebIntercept(WebInterceptData webInterceptData) {
        if (webInterceptData != null) {
            webInterceptDataMap.put(webInterceptData.getId(), webInterceptData);
            Logger2.info(TAG, "InterceptData: %s", webInterceptData.getId());
        }
    }

    /**
     * This runs after the bundled rules are parsed, so app-data rules with matching ids replace
     * the bundled ones.
     */
    private void loadAppDataIntercepts() {
        CacheEntry<BelsatroAppData> entry = CacheFactory.defaultAppHelper();

        entry.dataCallback = data ->
                applyAppData(data);

        entry.loadData();
    }

    /**
     * Each array element is turned back into a string and parsed with the shared Gson parser. A
     * JSONException stops the loop at the failing element and keeps the rules added before it.
     */
    public void applyAppData(BelsatroAppData appData) {
        if (appData != null) {
            JSONObject customData = appData.getCustomData();
            if (customData != null && customData.has(JSON_KEY_WEB_INTERCEPT)) {
                Gson parser = BelsatroRealm.getGsonParser();
                try {
                    JSONArray jsonArray = customData.getJSONArray(JSON_KEY_WEB_INTERCEPT);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String json = object.toString();
                        WebInterceptData webInterceptData = parser.fromJson(json, WebInterceptData.class);
                        addWebIntercept(webInterceptData);
                    }
                } catch (JSONException e) {
                    Logger2.error(TAG, "Error loading AppData web intercepts");
                }
            }
        }
    }

    /**
     * Any failure while reading the raw resource is logged, and the rules added before it are
     * kept. The app-data rules are requested either way.
     */
    public void loadWebIntercepts(Context context) {

        webInterceptDataMap.clear();

        InputStream toClose = null;
        InputStreamReader isr = null;
        JsonReader reader = null;
        try {
            Gson parser = BelsatroRealm.getGsonParser();
            toClose = context.getResources().openRawResource(R.raw.belsatro_web_intercepts);

            isr = new InputStreamReader(toClose, StandardCharsets.UTF_8);
            reader = new JsonReader(isr);

            reader.beginArray();
            while (reader.hasNext()) {
                WebInterceptData webInterceptData = parser.fromJson(reader, WebInterceptData.class);
                addWebIntercept(webInterceptData);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "Error loading preinstalled web intercepts", 1, false);
        } finally {
            BelsatroUtil.file().close(toClose, isr, reader);
        }

        loadAppDataIntercepts();
    }


    public boolean isMP4(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return isMP4(uri);
    }

    public boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String authority = uri.getAuthority();

        // True for paths ending in an mp4-family extension, or for authorities such as
        // youtube.com, m.youtube.com, youtu.be or vimeo.com, whatever the path.
        return isMP4(uri)
                || (!TextUtils.isEmpty(authority)
                && (authority.matches(YOUTUBE_AUTHORITY)
                || authority.matches(YOUTU_BE_AUTHORITY)
                || authority.matches(VIMEO_AUTHORITY)));
    }

    /**
     * Returns false for empty input; otherwise this is a substring check, so it also detects the
     * blacklist result of getWebIntercept, which uses this marker.
     */
    public boolean isNavigationUndefined(String navigationUrl) {
        if (StringUtils.isEmpty(navigationUrl)) {
            return false;
        }
        return navigationUrl.contains("belsatro://undefined");
    }

    private boolean isMP4(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment)) {
            String[] mp4Extension = new String[]{".mp4", ".m4a", ".m4p", ".m4b", ".m4r", ".m4v"};
            for (String ext : mp4Extension) {
                // Lower-casing makes the check case-insensitive, so CLIP.MP4 matches. The query
                // string is not part of the last path segment.
                if (lastPathSegment.toLowerCase().endsWith(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ContentClickListener getWebIntercept(Uri uri) {
        if (uri == null) {
            return null;
        }

        // A rule matches when its regex hits the full uri string, or when its scheme or host
        // equals the uri's. The first match that has an action wins, and a match without an action
        // is passed over. Because map order is unspecified, overlapping rules have no fixed
        // precedence.
        for (WebInterceptData interceptData : webInterceptDataMap.values()) {

            String variable = uri.toString();
            String host = uri.getHost();
            String scheme = uri.getScheme();

            if (BelsatroUtil.text().isRegexHit(interceptData.getRegex(), variable)
                    || StringUtils.isEqual(interceptData.getScheme(), scheme)
                    || StringUtils.isEqual(interceptData.getHost(), host)) {

                Logger2.debug(TAG, "WebIntercept[%s] uri[%s]", interceptData.getId(), uri);

                WebInterceptActionData actionData = interceptData.getAction();
                if (actionData != null) {

                    if (actionData.isBlackList()) {
                        Logger2.warn(TAG, "BlackList uri[%s]", uri);
                        return ContentClickListener.newInstance("belsatro://undefined");
                    }

                    String internalUrl = actionData.getInternalUrl();
                    String redirect = actionData.getRedirect();
                    HashMap<String, String> extras = new HashMap<>();
                    // Only hierarchical uris have query parameters here. For a repeated name,
                    // getQueryParameter returns the first value, so later values are dropped.
                    if (uri.isHierarchical()) {
                        Set<String> queryParameterNames = uri.getQueryParameterNames();
                        for (String api : queryParameterNames) {
                            extras.put(api, uri.getQueryParameter(api));
                        }
                    }

                    ContentClickListener contentClickListener = new ContentClickListener();
                    // The internal url comes first, then the redirect, each with the query
                    // parameters added. If neither is set, the original uri is opened as web
                    // content.
                    if (!StringUtils.isEmpty(internalUrl)) {
                        internalUrl = BelsatroUtil.api().addUrlParams(internalUrl, extras);
                        Logger2.log(TAG, "internal url: %s", 0, false, internalUrl);
                        contentClickListener.setInternalUrl(internalUrl);
                    } else if (!StringUtils.isEmpty(redirect)) {
                        redirect = BelsatroUtil.api().addUrlParams(redirect, extras);
                        Logger2.log(TAG, "redirect to: %s", 0, false, redirect);
                        contentClickListener.contentType = "web";
                        contentClickListener.setUrl(redirect);
                    } else {
                        contentClickListener.contentType = "web";
                        contentClickListener.setUrl(uri.toString());
                    }

                    if (actionData.isOpenInBrowser()) {
                        contentClickListener.setOpenInBrowser(true);
                    }

                    return contentClickListener;
                }
            }
        }
        return null;
    }
}
