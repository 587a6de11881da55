/*
 * Drives one native transcoder, identified by a handle, and reports its results to listeners. Each
 * instance registers itself in a shared map keyed by that handle, so the static native callback
 * can route notification bits to the right object. Dispatch reads the state on the calling thread
 * and then posts to the main looper, where errors are drained and each live listener hears about
 * errors, state, completion and progress. A typical run is startRemix, and release unregisters the
 * handle so that later posts are dropped.
 */
package ai.movi

import ai.movi.events.TranscoderEvents
import ai.movi.internal.PlaybackState
import ai.movi.internal.Remix
import ai.movi.internal.Renderable
import ai.movi.internal.TranscoderSettings
import ai.movi.jni.MoviTranscodeBridge
import ai.movi.ui.SubtitleView

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface

import androidx.annotation.Keep

import java.io.File
import java.lang.ref.WeakReference

class MoviTranscoder : Renderable {

    private companion object{

        /**
         * Listener callbacks and error collection run on the main thread through this handler,
         * whatever thread the native callback used.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        init{
            Pair(0.95f, 0.95f)
        }

        // Invoked from native code when a transcoder reports a notification
        @Keep
        @JvmStatic
        private fun transcoderNotifyCallback(handle: Long, state: Int) {
            // Handles not in the map, for example after release, are ignored.
            transcoders[handle]?.dispatchNotification(state)
        }

        /**
         * Shared by all instances: filled in init, emptied by release, and checked again inside
         * each posted dispatch.
         */
        private val transcoders = mutableMapOf<Long, MoviTranscoder>()
    }

    private val handle: Long = MoviTranscodeBridge.createTranscoder()
    val outputUri: Uri = Uri.parse("file://${Movi.currentInstance()?.getContext()?.cacheDir?.absolutePath}/movi/MyRemix.mp4")

    /**
     * Held weakly so that registering does not keep a listener alive; cleared references stay in
     * the set and are skipped because get() yields null.
     */
    val listeners: MutableSet<WeakReference<TranscodeListener>> = mutableSetOf()

    var attachment: Attachment? = null
        set(value) {
            // Reassigning the same attachment skips detach; a different one, or null, detaches the
            // old one first.
            if (field != value) {
                // Before setting the new val, detach the previous
                field?.detach(this)
            }
            field = value
        }

    /**
     * Replaced, not appended to, each time an error notification arrives.
     */
    var errors = arrayListOf<MoviError>()
        private set

    private var quality = Quality.LOW

    /**
     * Read from native code on every access, so two reads can differ.
     */
    val progress: Float
        get() = MoviTranscodeBridge.getProgress(handle)

    var enabled = true
        set(value) {
            field = value
            listeners.forEach { listener ->
                (listener.get() as? TranscoderEvents)?.onEnabledChanged(this@MoviTranscoder, value)
            }
        }

    init {
        transcoders[handle] = this
    }

    protected fun finalize(){
        release()
    }

    /**
     * Polls until the native queue returns null, so the queue is emptied even though errors for
     * other audiences are dropped.
     */
    private fun collectDeveloperErrors(handle: Long): ArrayList<MoviError> {
        val allErrors = arrayListOf<MoviError>()
        var error: MoviError? = MoviTranscodeBridge.pollError(handle)
        while(error != null) {
            if(error.audience == MoviError.Audience.DEVELOPER) {
                allErrors.add(error)
            }
            error = MoviTranscodeBridge.pollError(handle)
        }
        return allErrors
    }

    // Notification bits: 0x1 errors, 0x2 state change, 0x40 detach, 0x10000000 progress
    private fun dispatchNotification(notify: Int) {
        // The state is fetched here, on the callback's thread, before posting; without bit 0x2 it
        // defaults to STOPPED, but no branch below uses it then. Example: 0x10000003 drains
        // errors, reports the state and reports progress.
        val remixHasState = (notify and 0x2) != 0
        var state = if (remixHasState) {
            PlaybackState.fromValue(MoviTranscodeBridge.getPlaybackState(handle))
        } else {
            PlaybackState.STOPPED
        }
        mainHandler.post {
            // Skips work that was posted before a release.
            if (!transcoders.containsKey(handle)) return@post
            if ((notify and 0x40) != 0) {
                attachment?.clear()
            }
            if ((notify and 0x1) != 0) {
                // Collected once per notification, before the loop, so every listener sees the
                // same list.
                errors = collectDeveloperErrors(handle)
            }

            // Iterates over a copy so that a listener may add or remove listeners from inside a
            // callback.
            listeners.toList().forEach { listener ->
                (listener.get() as? TranscoderEvents)?.let {
                    if ((notify and 0x1) != 0) {
                        for (error in errors) {
                            it.onError(this, error)
                        }
                    }
                    if (remixHasState) {
                        it.onStateChanged(this@MoviTranscoder, state)
                        when(state) {
                            PlaybackState.COMPLETED -> {
                                it.onComplete(this@MoviTranscoder, File(outputUri.path))
                                MoviTranscodeBridge.cancel(handle)
                            }
                            PlaybackState.STOPPED -> {
                                MoviTranscodeBridge.cancel(handle)
                            }
                            else -> {}
                        }
                    }
                    if ((notify and 0x10000000) != 0) {
                        it.onProgress(this@MoviTranscoder, progress)
                    }
                } ?: (listener.get() as? TranscodeListener)?.let {
                    if (remixHasState) {
                        when(state) {
                            PlaybackState.COMPLETED -> {
                                it.onComplete(this@MoviTranscoder, File(outputUri.path))
                                MoviTranscodeBridge.cancel(handle)
                            }
                            PlaybackState.STOPPED -> {
                                MoviTranscodeBridge.cancel(handle)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun applySettings(value: TranscoderSettings) {
        MoviTranscodeBridge.configure(handle, value.quality.code, value.outPath.toString(), value.enableAudio, value.enableVideo)
    }

    fun setAudioEnabled(enabled: Boolean) {
        MoviTranscodeBridge.setAudioEnabled(handle, enabled)
    }

    private fun configureRemix(remixUri: Uri, media: Media) {
        MoviTranscodeBridge.setRemix(handle, remixUri.toString(), media.mediaURL.toString(), media.mediaID, media.mediaTitle, "", "", 0)
    }

    fun addListener(listener: TranscodeListener) {
        val weakRef = WeakReference(listener)
        // Duplicates are found by identity, so adding the same listener twice fires onAttach only
        // once.
        if (listeners.any { it.get() === listener }) return
        (listener as? TranscoderEvents)?.let {
            it.onAttach(this@MoviTranscoder)
        }
        listeners.add(weakRef)
    }

    fun removeListener(listener: TranscodeListener) {
        val weakRef = listeners.firstOrNull { it.get() === listener } ?: return
        // onDetach fires only when an entry was actually removed.
        if (listeners.remove(weakRef)) {
            (listener as? TranscoderEvents)?.onDetach(this@MoviTranscoder)
        }
    }

    fun attachSubtitleView(view: SubtitleView) {
        Movi.initialiseSubtitlesView(handle, view)
    }

    fun release() {
        // The map check makes repeated calls, including the one from finalize, do nothing after
        // the first; cancel runs before destroy.
        if (transcoders.containsKey(handle)) {
            MoviTranscodeBridge.cancel(handle)
            MoviTranscodeBridge.destroy(handle)
            transcoders.remove(handle)
        }
    }

    override fun render(width: Float, height: Float, rotation: Int) {
        Movi.renderFrame(handle, width, height, rotation)
    }

    override fun needsRender() {
        Movi.requestRender(handle)
    }

    override fun setTarget(target: Surface?) {
        Movi.setRenderTarget(handle, target)
    }

    override fun targetResized(width: Float, height: Float, rotation: Int) {
        Movi.resizeRenderTarget(handle, width, height, rotation)
    }

    /**
     * Passing null clears the native remix instead of configuring one.
     */
    fun setRemix(remix: Remix?) {
        if (remix != null) {
            configureRemix(remix.remixURL, remix.media)
        } else {
            MoviTranscodeBridge.clearRemix(handle)
        }
    }

    fun start() {
        MoviTranscodeBridge.prepare(handle)
        MoviTranscodeBridge.start(handle)
    }

    fun stop() {
        MoviTranscodeBridge.stopTranscoding(handle)
    }

    /**
     * Sends the remix and output settings before start prepares and runs the job; audio is enabled
     * explicitly after the settings are applied.
     */
    fun startRemix(remix: Remix) {
        setRemix(remix)
        applySettings(TranscoderSettings(quality, outputUri, enabled, true))
        setAudioEnabled(true)
        start()
    }
}
