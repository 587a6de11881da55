package app.video2;

/**
 * A view laid over the player in ExoPlayerView's overlay container.
 */
public interface Overlay {
}
