package ai.movi.jni

import ai.movi.MoviError

/**
 * Kotlin bridge for the native transcode functions.
 * Method names and signatures must match the native `transcode`* declarations.
 */
internal object MoviTranscodeBridge {
    /** Allocate the native transcoder, returning an opaque native handle.  */
    fun createTranscoder(): Long {
        // The returned handle is not stored here. The caller passes it to every other call and
        // finally to delete.
        return transcodeCreateTranscoder()
    }

    /** Pass license and remix URIs to the native implementation.  */
    fun setRemix(
        handle: Long,
        remixURI: String,
        mediaURI: String,
        mediaID: String,
        mediaTitle: String,
        licenseURL: String,
        cssURL: String,
        iconSize: Int
    ): Boolean {
        // Returns the native result as is. A false value is not acted on here.
        return transcodeSetRemix(
            handle,
            remixURI,
            mediaURI,
            mediaID,
            mediaTitle,
            licenseURL,
            cssURL,
            iconSize
        )
    }

    /** Clear any previously-set remix settings.  */
    fun clearRemix(handle: Long) {
        transcodeClearRemix(handle)
    }

    /** Set transcoding settings.  */
    fun setSettings(
        handle: Long,
        iconSize: Int, path: String, position: Boolean, isWatermark: Boolean
    ): Boolean {
        return transcodeSetSettings(handle, iconSize, path, position, isWatermark)
    }

    /** Register callback method.  */
    fun registerNotifyListener(callbackHandle: Long) {
        // Listeners are keyed by a callback handle, not a transcoder handle. Registration
        // therefore spans all transcoders.
        transcodeRegisterNotifyListener(callbackHandle)
    }

    /** Remove callback method.  */
    fun removeNotifyListener(callbackHandle: Long) {
        transcodeRemoveNotifyListener(callbackHandle)
    }

    /** Start transcoding.  */
    fun start(handle: Long) {
        transcodeStart(handle)
    }

    /** Stop the ongoing transcoding process.  */
    fun stop(handle: Long) {
        transcodeStop(handle)
    }

    /**
     * Callers must pass the same handle returned by createTranscoder. This object keeps no record
     * of deleted handles.
     */
    fun delete(handle: Long) {
        transcodeDelete(handle)
    }

    /**
     * Report the native transcoder's state.
     *
     * @return State of the native implementation.
     */
    fun getState(handle: Long): Int {
        return transcodeGetState(handle)
    }

    fun getProgress(handle: Long): Float {
        return transcodeGetProgress(handle)
    }

    /**
     * @return the error reported by the native transcoder.
     */
    fun getError(handle: Long): MoviError? {
        // Null when the native side reports no error.
        return transcodeGetError(handle)
    }

    fun setPreview(handle: Long, enable: Boolean) {
        transcodeSetPreview(handle, enable)
    }

    @JvmStatic
    private external fun transcodeCreateTranscoder(): Long
    @JvmStatic
    private external fun transcodeSetRemix(
        handle: Long,
        remixURI: String,
        mediaURI: String,
        mediaID: String,
        mediaTitle: String,
        licenseURL: String,
        cssURL: String,
        iconSize: Int
    ): Boolean

    @JvmStatic
    private external fun transcodeClearRemix(handle: Long)
    @JvmStatic
    private external fun transcodeSetSettings(
        handle: Long,
        iconSize: Int, path: String, position: Boolean, isWatermark: Boolean
    ): Boolean

    @JvmStatic
    private external fun transcodeRegisterNotifyListener(callbackHandle: Long)
    @JvmStatic
    private external fun transcodeRemoveNotifyListener(callbackHandle: Long)
    @JvmStatic
    private external fun transcodeStart(handle: Long)
    @JvmStatic
    private external fun transcodeStop(handle: Long)
    @JvmStatic
    private external fun transcodeDelete(handle: Long)
    @JvmStatic
    private external fun transcodeGetState(handle: Long): Int
    @JvmStatic
    private external fun transcodeGetProgress(handle: Long): Float
    @JvmStatic
    private external fun transcodeGetError(handle: Long): MoviError?
    @JvmStatic
    private external fun transcodeSetPreview(handle: Long, enable: Boolean)
}
