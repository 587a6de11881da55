/*
 * Picks a custom video player. A video whose custom_data JSON has "movi" set to true gets a new
 * MoviVideoPlayer; a null video, missing custom data, or an absent or false flag gets null.
 */
package com.belsatro.app.studio;

import android.content.Context;

import com.belsatro.app.studio.movi.MoviVideoPlayer;
import com.belsatro.sdk.activity.content.factory.BelsatroVideoPlayerFactory;
import com.belsatro.sdk.activity.video.VideoPlayer;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import org.json.JSONObject;

public class BelsatroStudioVideoPlayerFactory implements BelsatroVideoPlayerFactory {

    private static final String MOVI_PARAMETER = "movi";

    @Override
    public VideoPlayer createVideoPlayer(Context context, BelsatroVideoData video) {
        if(video == null) {
            return null;
        }
        JSONObject customData = video.getCustom_data();
        // optBoolean returns false for a missing key, so only a set flag selects this player.
        if(customData != null && customData.optBoolean(MOVI_PARAMETER)) {
            return new MoviVideoPlayer();
        }
        return null;
    }

}
