/*
 * Single-method callback that turns a media Uri into an ExoPlayer MediaSource.
 */
package com.belsatro.sdk.activity.video.exo;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

@FunctionalInterface
public interface MediaSourceFactory {

    MediaSource buildMediaSource(Uri uri);

}
