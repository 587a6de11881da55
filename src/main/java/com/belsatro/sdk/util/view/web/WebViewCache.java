package com.belsatro.sdk.util.view.web;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belsatro.sdk.service.settings.BelsatroSettings;

/**
 * Tracks whether the view shows an embed or a url, never both, and keeps a persistent aspect ratio
 * per embed.
 */
public class WebViewCache {

    /** The base identifier for the aspect ratio cache. */
    private static final String BASE_ASPECT_RATIO_CACHE = "ASPECT_RATIO_";

    /** The embed that is currently loaded. */
    private String loadedEmbed = null;

    /** The url that is currently loaded. */
    private String loadedUrl = null;

    /** The poster image identifier. */
    private String posterImageId;

    /**
     * Clears the web view caches.
     */
    public void clear() {
        // The poster image id is kept on purpose; only the loaded content is reset.
        loadedEmbed = null;
        loadedUrl   = null;
    }

    /** @return the poster image id, null if not set. */
    @Nullable
    public String getPosterImageId() {
        return posterImageId;
    }

    /**
     * @return true if currently using embed as content.
     */
    public boolean isUsingEmbed() {
        // An empty string counts as not in use, the same as null.
        return !TextUtils.isEmpty(loadedEmbed);
    }

    /**
     * @return true if currently using url as content.
     */
    public boolean isUsingUrl() {
        return !TextUtils.isEmpty(loadedUrl);
    }

    /**
     * Saves the content's aspect ratio.
     *
     * @param aspectRatio the aspect ratio.
     */
    public void saveAspectRatio(final float aspectRatio) {
        // The key depends on the embed text, so nothing is saved while a url or nothing is loaded.
        if (TextUtils.isEmpty(loadedEmbed)) return;
        // Zero and negative ratios are never stored, so 0 can serve as the "not found" value in
        // tryLoadAspectRatio.
        if (aspectRatio <= 0f) return;

        // The key is built from the embed hash, e.g. "ASPECT_RATIO_" + 12345. Two embeds with the
        // same hash share one saved value.
        BelsatroSettings.getInstance()
                .storeFloat(
                        BASE_ASPECT_RATIO_CACHE + loadedEmbed.hashCode(),
                        aspectRatio);
    }

    /**
     * Try to set the loaded content.
     *
     * @param loadedEmbed the loaded embed.
     * @return true if it changed.
     */
    public boolean setLoadedEmbed(final String loadedEmbed) {
        // The two content kinds exclude each other: setting an embed always clears the url, even
        // when the embed is the same.
        this.loadedUrl = null;

        // TextUtils.equals treats two nulls as equal, so null to null reports no change.
        boolean changed = !TextUtils.equals(this.loadedEmbed, loadedEmbed);
        this.loadedEmbed = loadedEmbed;
        return changed;
    }

    /**
     * Try to set the loaded content.
     *
     * @param loadedUrl the loaded url.
     * @return true if it changed.
     */
    public boolean setLoadedUrl(final String loadedUrl) {
        // Clears the embed, so aspect-ratio save and load do nothing while a url is shown.
        this.loadedEmbed = null;

        boolean changed = !TextUtils.equals(this.loadedUrl, loadedUrl);
        this.loadedUrl = loadedUrl;
        return changed;
    }

    /** @param posterImageId the poster image id to set. */
    public void setPosterImageId(@Nullable final String posterImageId) {
        this.posterImageId = posterImageId;
    }

    /**
     * Tries to load the aspect ratio if it exists.
     *
     * @return the aspect ratio if it exists. 0 if not found.
     */
    public float tryLoadAspectRatio() {
        // Returns the same 0 that saveAspectRatio refuses to store, so 0 always means no ratio.
        if (TextUtils.isEmpty(loadedEmbed)) return 0f;
        return BelsatroSettings.getInstance()
                .loadFloat(
                        BASE_ASPECT_RATIO_CACHE + loadedEmbed.hashCode(),
                        0f);
    }

}
