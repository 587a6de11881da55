package app.video3;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

/**
 * Listener that receives a {@link BelsatroVideoData}.
 */
public interface VideoDataListener {
    /**
     * Called with the video data once it is available.
     */
    void onVideoData(BelsatroVideoData data);
}
