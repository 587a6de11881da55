package video;

/**
 * Shows the video ads of a BelsatroAdView (BelsatroAdView.getVideoAdDisplayer).
 */
public interface VideoAdDisplayer {
}
