/*
 * Mutable settings for a transcode: quality, output URI, and switches for the audio and video
 * tracks.
 */
package ai.movi.internal

import ai.movi.Quality

import android.net.Uri

import androidx.annotation.Keep

class TranscoderSettings {
    @Keep
    var quality: Quality
    @Keep
    var outPath: Uri
    @Keep
    var enableAudio: Boolean
    @Keep
    var enableVideo: Boolean

    /**
     * The no-argument form gives MID quality with both audio and video enabled.
     */
    constructor() {
        quality = Quality.MID
        outPath = Uri.parse("")
        enableAudio = true
        enableVideo = true
    }

    /**
     * The first argument is stored in quality, and the others go to the fields of the same name.
     */
    constructor(transcodeQuality: Quality, outPath: Uri, enableAudio: Boolean, enableVideo: Boolean) {
        quality = transcodeQuality
        this.outPath = outPath
        this.enableAudio = enableAudio
        this.enableVideo = enableVideo
    }
}
