/*
 * Player contract for a video view: an implementation adds itself to or removes itself from a
 * FrameLayout container, takes the video, thumbnail and style to show, and answers play, pause,
 * seek and full-screen calls.
 */
package app.video;

import android.widget.FrameLayout;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

public interface VideoEmbed {
    void attachTo(FrameLayout frameLayout);

    void detachFrom(FrameLayout frameLayout);

    boolean isPlaying();

    void play2();

    void pause2();

    void setFullScreenOnly(boolean fullScreenOnly);

    void setInFullScreen(boolean inFullScreen);

    void setStyle(BelsatroStyle belsatroStyle);

    void setThumbnail(BelsatroImageData belsatroImageData);

    void setVideo(BelsatroVideoData belsatroVideoData);

    void seekTo(long position);
}
