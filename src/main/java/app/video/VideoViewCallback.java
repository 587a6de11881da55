/*
 * Pairs a BelsatroVideoView with a kind number as a VideoAdHandler, declaring no methods of its
 * own.
 */
package app.video;

import com.belsatro.sdk.activity.video.BelsatroVideoView;

import video.VideoAdHandler;

public final class VideoViewCallback implements VideoAdHandler {

    public final int kind;

    public final BelsatroVideoView videoView;

    public VideoViewCallback(BelsatroVideoView belsatroVideoView, int kind) {
        this.kind = kind;
        this.videoView = belsatroVideoView;
    }
}
