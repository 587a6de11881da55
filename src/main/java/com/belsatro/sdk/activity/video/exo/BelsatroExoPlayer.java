/*
 * Keeps one shared SimpleExoPlayer in a static field and builds it from default ExoPlayer parts.
 * createInstance first runs the hook left by the previous caller, then releases the old player,
 * stores the new hook and builds a fresh player, so each new owner displaces the last. release()
 * frees the player and drops the stored hook without running it. Because all state is static,
 * every caller in the process shares the one player slot and the one hook slot.
 */
package com.belsatro.sdk.activity.video.exo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.util.Clock;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;

/**
 * Singleton video player
 */
public final class BelsatroExoPlayer {

    /**
     * Player last returned by createInstance; null before the first call and after release().
     */
    private static SimpleExoPlayer playerInstance;

    /**
     * Cleanup hook of the current owner, run only when a later createInstance call replaces its
     * player.
     */
    private static Runnable onRelease;

    private BelsatroExoPlayer() {
    }

    /**
     * Releases the previous player instance, if any, and creates a new one
     * @return ExoPlayer instance
     */
    public static synchronized SimpleExoPlayer createInstance(
            @NonNull Context context,
            @Nullable Runnable onRelease) {
        // The old owner's hook runs while its player is still unreleased.
        if (BelsatroExoPlayer.onRelease != null) {
            BelsatroExoPlayer.onRelease.run();
            BelsatroExoPlayer.onRelease = null; // Clear upon release
        }
        if (playerInstance != null) {
            playerInstance.release();
            playerInstance = null;
        }
        // A null hook is allowed; the next createInstance then skips the callback step.
        BelsatroExoPlayer.onRelease = onRelease;

        // The bandwidth meter and the track selector go to the builder; the adaptive factory lets
        // the selector switch between track variants of a stream.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();

        AdaptiveTrackSelection.Factory trackSelectionFactory
                = new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                context,
                trackSelectionFactory
        );

        // Player load control
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Renderer factory
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        // Create default exo player
        SimpleExoPlayer player =
                new SimpleExoPlayer.Builder(
                        context,
                        renderersFactory,
                        trackSelector,
                        new DefaultMediaSourceFactory(context),
                        loadControl,
                        bandwidthMeter,
                        new DefaultAnalyticsCollector(Clock.DEFAULT))
                        .build();
        playerInstance = player;
        return player;
    }

    /**
     * Release player instance
     */
    public static void release() {
        // The stored hook is discarded below without being run, so it fires only when
        // createInstance replaces the player.
        if (playerInstance != null) {
            playerInstance.release();
            playerInstance = null;
        }
        onRelease = null;
    }

}
