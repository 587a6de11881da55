/*
 * Holds an optional MediaMuxer and a started flag for native code, which calls these kept private
 * methods through JNI. Both finishEncoding and release stop and release the muxer, then clear it.
 */
package ai.movi.jni

import ai.movi.MoviError
import ai.movi.internal.ErrorCollector
import android.annotation.SuppressLint
import android.media.MediaMuxer
import androidx.annotation.Keep
import java.nio.ByteBuffer

internal class NativeEncoder {
    private var muxer: MediaMuxer? = null
    private var started = false

    @Keep
    private fun finishEncoding(): Boolean {
        release()
        return true
    }

    /**
     * Stop failures from an illegal muxer state are reported as minor internal errors and do not
     * halt the release. The muxer is therefore nulled and started reset in every case, and a
     * repeat call with a null muxer does nothing.
     */
    @Keep
    private fun release() {
        try {
            muxer?.stop()
        } catch (ex: IllegalStateException) {
            ErrorCollector.report(
                MoviError.Severity.MINOR, MoviError.Audience.INTERNAL,
                MoviError.Component.ENCODER,
                MoviError.Status.INVALID,
                "NativeEncoder.release",
                ex.message.toString())
        }
        muxer?.release()
        muxer = null
        started = false
    }

    @Keep /* Should be called through JNI. */
    private fun canEncodeFrame(): Boolean {
        return false
    }

    @Keep
    private fun encodeFrame(presentationTime: Long) {}

    @SuppressLint("NewApi")
    @Keep
    private fun audioDequeueInputBuffer(presentationTime: Long): ByteBuffer? {
        return null
    }

    @SuppressLint("NewApi")
    @Keep
    private fun audioQueueInputBuffer(size: Int, presentationTime: Long) {
        ErrorCollector.report(
            MoviError.Severity.BLOCKER, MoviError.Audience.DEVELOPER,
            MoviError.Component.ENCODER,
            MoviError.Status.FAILED,
            "NativeEncoder.audioQueueInputBuffer",
            "Failed to queue inputbuffer.")
    }

    companion object
}
