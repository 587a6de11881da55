package com.belsatro.sdk.activity.video.exo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b6.q_2;

import c6.b_2;

import com.google.android.exoplayer2.b1_2;
import com.google.android.exoplayer2.source.e_2;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.a_2;

import l4.d_2;

import m4.d1_2;

/**
 * Singleton video player
 */
public final class BelsatroExoPlayer {

    private static b1_2 playerInstance;

    private static Runnable onRelease;

    private BelsatroExoPlayer() {
    }

    /**
     * Releases the previous player instance, if any, and creates a new one
     * @return ExoPlayer instance
     */
    public static synchronized b1_2 createInstance(
            @NonNull Context context,
            @Nullable Runnable onRelease) {
        // The previous owner's callback runs before the old player is released, so it can detach
        // views while the player still exists; it is cleared so it never runs twice.
        if (BelsatroExoPlayer.onRelease != null) {
            BelsatroExoPlayer.onRelease.run();
            BelsatroExoPlayer.onRelease = null; // Clear upon release
        }
        // Only one player is kept at a time; creating a new one always releases the old one first.
        if (playerInstance != null) {
            playerInstance.N0();
            playerInstance = null;
        }
        // Stored callback belongs to the new player and runs when the next createInstance call
        // replaces it.
        BelsatroExoPlayer.onRelease = onRelease;

        q_2 bandwidthMeter = new q_2.b_2(context).a();

        a_2.b_2 trackSelectionFactory
                = new a_2.b_2();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                context,
                trackSelectionFactory
        );

        // Player load control
        l4.c_2 loadControl = new l4.c_2();

        // Renderer factory
        d_2 renderersFactory = new d_2(context);

        // Create default exo player
        b1_2 player =
                new b1_2.b_2(
                        context,
                        renderersFactory,
                        trackSelector,
                        new e_2(context),
                        loadControl,
                        bandwidthMeter,
                        new d1_2(b_2.a))
                        .x();
        // Replaces the shared instance; callers holding the old reference now hold a released
        // player.
        playerInstance = player;
        return player;
    }

    /**
     * Release player instance
     */
    public static void release() {
        if (playerInstance != null) {
            playerInstance.N0();
            playerInstance = null;
        }
        onRelease = null;
    }

}
