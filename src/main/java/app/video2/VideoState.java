package app.video2;

import app.video.NamedBlock;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

/**
 * What ExoPlayerView keeps about its current video across player releases: the saved position,
 * the started/ended/playing flags and the analytics tracker of the playback session.
 */
public final class VideoState {
    public final BelsatroVideoData video;
    /**
     * The field is final, so one tracker lives as long as this state object and is never replaced.
     */
    public final NamedBlock tracker = new NamedBlock();
    public long position;
    public boolean started;
    public boolean ended;
    public boolean playing;

    public VideoState(BelsatroVideoData video) {
        this.video = video;
    }
}
