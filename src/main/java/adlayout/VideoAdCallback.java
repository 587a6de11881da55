package adlayout;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

import video.VideoAdDisplayer;

/**
 * The video ad displayer of a BelsatroAdView; kind 0 or 1 after the view's constructor.
 */
public final class VideoAdCallback implements VideoAdDisplayer {
    /**
     * Kept as passed; the displayer acts on this view instance.
     */
    public final BelsatroAdView adView;
    /**
     * Which of the view's displayers this is.
     */
    public final int kind;

    public VideoAdCallback(BelsatroAdView adView, int kind) {
        this.adView = adView;
        this.kind = kind;
    }
}
