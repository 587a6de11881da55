/*
 * Logs start, end and cancel analytics events for the current video, identified by either a URL or
 * an embed code. logPlayStart logs a start event once per video and prepares a matching end event.
 * logVideoEnd logs that prepared event as-is, and logVideoCancel logs it with its action changed
 * to cancel; both then reset the played state. Switching to a different video resets played, so
 * its next start is logged again. While disabled, logPlayStart logs nothing and prepares no end
 * event.
 */
package com.belsatro.sdk.activity.video;

import android.text.TextUtils;

import com.belsatro.sdk.service.analytics.CABuilder;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;

public class BelsatroVideoAnalytics {
    private boolean enabled = true;
    /**
     * Blocks a duplicate start: a second logPlayStart call for the same video logs nothing until
     * played is cleared.
     */
    private boolean played;
    private String embedCode;
    private String playedVideoUrl;
    private CABuilder videoEndAnalytic;

    private void clearData() {
        videoEndAnalytic = null;
        played = false;
    }

    boolean isEnabled() {
        return enabled;
    }

    public void logPlayStart() {
        if(enabled && !played) {
            CABuilder videoStartAnalytic = BelsatroAnalytic.event("video").setAction("start");
            // Built now and stamped with the playback start time, then held until end or cancel.
            videoEndAnalytic = BelsatroAnalytic.event("video").setAction("end").setStartTimeNow();

            // The setters clear one source when setting the other, so at most one of url or
            // embed_code is attached.
            if(!TextUtils.isEmpty(playedVideoUrl)) {
                videoStartAnalytic.addData("url", playedVideoUrl);
                videoEndAnalytic.addData("url", playedVideoUrl);
            } else if(!TextUtils.isEmpty(embedCode)) {
                videoStartAnalytic.addData("embed_code", embedCode);
                videoEndAnalytic.addData("embed_code", embedCode);
            }

            videoStartAnalytic.log();
            played = true;
        }
    }

    public void logVideoCancel() {
        if(played && videoEndAnalytic != null) {
            // Reuses the prepared end event with its recorded start time, only renaming the
            // action.
            videoEndAnalytic.setAction("cancel");
            videoEndAnalytic.log();
            videoEndAnalytic = null;
        }
        clearData();
    }

    public void logVideoEnd() {
        if(played && videoEndAnalytic != null) {
            videoEndAnalytic.log();
        }
        clearData();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPlayedEmbedCode(String embedCode) {
        // played is reset when switching from a URL to an embed code or to a different code;
        // setting the same code again keeps played, so no second start is logged.
        if(!TextUtils.isEmpty(playedVideoUrl) || !TextUtils.equals(this.embedCode, embedCode))
            played = false;
        this.playedVideoUrl = null;
        this.embedCode = embedCode;
    }

    public void setPlayedVideoUrl(String videoUrl) {
        // The mirror of setPlayedEmbedCode: only a switch away from an embed code or a changed URL
        // resets played.
        if(!TextUtils.isEmpty(embedCode) || !TextUtils.equals(this.playedVideoUrl, videoUrl))
            played = false;
        this.embedCode = null;
        this.playedVideoUrl = videoUrl;
    }
}
