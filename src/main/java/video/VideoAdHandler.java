package video;

/**
 * Told by a BelsatroAdView about its video ad (BelsatroAdView.videoAdHandler).
 */
public interface VideoAdHandler {
}
