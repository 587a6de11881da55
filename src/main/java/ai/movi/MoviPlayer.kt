/*
 * Wraps a native media player, identified by a Long handle from the external init(), behind a
 * Kotlin API that forwards most calls to external functions. Native code reports changes through
 * the static playerCallback with an event bit mask. That call is posted to the main looper,
 * matched to its player through the players map, and run through dispatchUpdates, which refreshes
 * cached errors, displays, buffer ranges and track arrays before dispatchChanges notifies
 * listeners. The track and buffer-range arrays are passed to native calls together with this
 * instance, and @Keep resize and getter methods give that code access to them. Listeners, track
 * listeners, remix receivers and displays are kept in sets that reject duplicates, and release
 * deletes the native handle at most once.
 */
package ai.movi

import ai.movi.internal.GestureState
import ai.movi.internal.Remix
import ai.movi.internal.Renderable
import ai.movi.internal.SubtitleMode
import ai.movi.internal.utils.MoviFloat2
import ai.movi.ui.MoviUICore
import ai.movi.ui.SubtitleView
import remix.RemixText
import listeners.ExtendedListener
import listeners.PlayerCallback
import listeners.RemixListener
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.annotation.Keep
import java.lang.ref.WeakReference

class MoviPlayer: Renderable {

    private companion object {

        /**
         * One handler on the main looper is shared by every player, so callbacks arriving on any
         * thread can be moved to the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        init {
            // This runs when the companion is first used, which the constructor's call to init()
            // forces before any external function is reached.
            System.loadLibrary("MoviPlayerSDK")
        }

        /**
         * Native code calls this by name with a handle and a bit mask. Posting means
         * dispatchUpdates and every listener callback run on the main thread. The players lookup
         * happens when the posted block runs, so a player released in the meantime is skipped
         * without error.
         */
        @Keep
        @JvmStatic
        @Suppress("UNUSED", "PrivatePropertyName")
        private fun playerCallback(handle: Long, event: Int) {
            mainHandler.post { players[handle]?.dispatchUpdates(event) }
        }

        @Keep
        @JvmStatic
        @Suppress("UNUSED", "PrivatePropertyName")
        private fun playerGestureCallback(handle: Long, type: Int, value: Float, timestamp: Float, id: Long) {
            players[handle]?.dispatchGesture(type, value, timestamp, id)
        }

        /**
         * Filled in init and emptied in release, so an entry means the handle has not been deleted
         * yet. The map holds each player strongly, so a registered player stays reachable until
         * release removes it.
         */
        private val players: MutableMap<Long, MoviPlayer> = mutableMapOf()

        /**
         * Pulls errors until getError returns null and keeps only DEVELOPER-audience ones; the
         * others are consumed and dropped. Example: a queue holding a DEVELOPER error, an error of
         * another audience and a second DEVELOPER error yields a list of two, and the queue ends
         * empty.
         */
        private fun drainDeveloperErrors(handle: Long): ArrayList<MoviError> {

            val errors: ArrayList<MoviError> = ArrayList()

            while (true) {

                val error: MoviError = getError(handle) ?: break

                if (error.audience == MoviError.Audience.DEVELOPER) {
                    errors.add(error)
                }
            }

            return errors
        }

        /* Exposed Natives */
        @JvmStatic
        private external fun init(): Long
        @JvmStatic
        private external fun invalidateSubtitlesLayout(handle: Long)
        @JvmStatic
        private external fun isLive(handle: Long): Boolean
        @JvmStatic
        private external fun isLiveSource(handle: Long): Boolean
        @JvmStatic
        private external fun getVolume(handle: Long): Float
        @JvmStatic
        private external fun getZoomFactor(handle: Long): Float
        @JvmStatic
        private external fun getRate(handle: Long): Float
        @JvmStatic
        private external fun getRemixPosition(handle: Long): Long
        @JvmStatic
        private external fun getState(handle: Long): Int
        @JvmStatic
        private external fun getLoopDirection(handle: Long): Int
        @JvmStatic
        private external fun getTextTrack(handle: Long, track: SubtitleTrack): Boolean
        @JvmStatic
        private external fun getTextTracks(handle: Long, player: MoviPlayer)
        @JvmStatic
        private external fun getNoOfStreamsAvailable(handle: Long): Int
        @JvmStatic
        private external fun getDuration(handle: Long): Long
        @JvmStatic
        private external fun getEndTime(handle: Long): Long
        @JvmStatic
        private external fun getError(handle: Long): MoviError?
        @JvmStatic
        private external fun getPosition(handle: Long): Long
        @JvmStatic
        private external fun getAudioTracks(handle: Long, player: MoviPlayer)
        @JvmStatic
        private external fun getBufferRanges(handle: Long, player: MoviPlayer)
        @JvmStatic
        private external fun deregisterListener(handle: Long)
        @JvmStatic
        private external fun deletePlayer(handle: Long)
        @JvmStatic
        private external fun clearMedia(handle: Long)
        @JvmStatic
        private external fun setInputViewSize(handle: Long, x: Float, y: Float)
        @JvmStatic
        private external fun slideTo(handle: Long, position: Long, duration: Long, easing: Float)
        @JvmStatic
        private external fun setZoomMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun setFlipMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun setAutoPlay(handle: Long, autoPlay: Boolean)
        @JvmStatic
        private external fun setRemixMedia(handle: Long, value: Remix): Boolean
        @JvmStatic
        private external fun setMedia(handle: Long, mediaUrl: String, mediaID: String, mediaTitle: String,
                                      subTitleUrl: String, mediaThumbnailUrl: String, mediaThumbnailDuration: Int)
        @JvmStatic
        private external fun registerListener(handle: Long)
        @JvmStatic
        private external fun setLoopingEnabled(handle: Long, loop: Boolean)
        @JvmStatic
        private external fun setRotationMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun setPlaybackQuality(handle: Long, quality: Int)
        @JvmStatic
        private external fun setPosterZoomMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun setPosition(handle: Long, position: Long)
        @JvmStatic
        private external fun setGesturesEnabled(handle: Long, type: Int, enable: Boolean)
        @JvmStatic
        private external fun setVolume(handle: Long, volume: Float)
        @JvmStatic
        private external fun setAudioTrack(handle: Long, trackID: Int)
        @JvmStatic
        private external fun getAudioTrack(handle: Long, track: AudioTrack): Boolean
        @JvmStatic
        private external fun setTextTrack(handle: Long, trackID: Int)
        @JvmStatic
        private external fun setMiniMapVisibility(handle: Long, visible: Int)
        @JvmStatic
        private external fun setRemixMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun setSubtitlesWindowLocation(handle: Long, x: Float, y: Float, width: Float, height: Float)
        @JvmStatic
        private external fun remixAddText(handle: Long, text: String, size: Float, x: Int, y: Int): Boolean
        @JvmStatic
        private external fun remixRemoveText(handle: Long): Boolean
        @JvmStatic
        private external fun stopRemix(handle: Long)

        @JvmStatic
        private external fun getCurrentRemix(handle: Long, remix: Remix): Boolean

        @JvmStatic
        private external fun setAspectRatioMode(handle: Long, mode: Int)
        @JvmStatic
        private external fun play(handle: Long)
        @JvmStatic
        private external fun pause(handle: Long)
        @JvmStatic
        private external fun finalizeRemix(handle: Long, remix: Remix): Boolean
        @JvmStatic
        private external fun touchDown(handle: Long, id: Int, x: Float, y: Float, timestamp: Long): Boolean
        @JvmStatic
        private external fun touchMoved(handle: Long, id: Int, x: Float, y: Float, timestamp: Long): Boolean
        @JvmStatic
        private external fun touchUp(handle: Long, id: Int, x: Float, y: Float, timestamp: Long): Boolean
        @JvmStatic
        private external fun touchUpdate(handle: Long, timestamp: Long)
    }

    enum class Edge {
        START,
        END
    }

    enum class LoopDirection {
        FORWARD,
        BACKWARD
    }

    private var mediaInfo: MediaInfo? = null
    /**
     * Mirrors the last value given to setAutoPlay, so isAutoPlay needs no native call.
     */
    private var autoPlay: Boolean = false
    private val handle: Long
    /**
     * Held weakly so the player does not keep the attached view alive.
     */
    private var subtitleView: WeakReference<SubtitleView>? = null
    /**
     * A cached copy changed only in dispatchChanges when bit 0x2 is set; getState returns it
     * without asking native code.
     */
    private var state: MoviPlayerState = MoviPlayerState.STOPPED
    /**
     * dispatchUpdates reassigns this on bit 0x1, so a list taken earlier from getErrors is not
     * updated by later events.
     */
    private var errors: ArrayList<MoviError> = ArrayList()
    private var audioTracks: Array<AudioTrack> = arrayOf()
    private var bufferRanges: Array<MoviFloat2> = arrayOf()
    private var subtitleTracks: Array<SubtitleTrack> = arrayOf()

    /**
     * Strong references; a listener stays reachable until removeListener takes it out.
     */
    private var listeners: MutableSet<MoviPlayerListener> = mutableSetOf()
    /**
     * Weak references, so registration alone does not keep a remix listener alive. Cleared entries
     * stay in the set and are skipped when notifying.
     */
    private var remixReceivers: MutableSet<WeakReference<RemixListener>> = mutableSetOf()
    private var trackListeners: MutableSet<TrackListener> = mutableSetOf()

    private fun loopDirection(): LoopDirection {
        // Native code 0 maps to FORWARD and 1 maps to BACKWARD; any other value also falls back to
        // FORWARD.
        return when (getLoopDirection(handle)) {
            0 -> { LoopDirection.FORWARD }
            1 -> { LoopDirection.BACKWARD }
            else -> { LoopDirection.FORWARD }
        }
    }

    // event is a bit mask of the player properties that changed
    private fun dispatchChanges(event: Int) {

        // The snapshot lets a listener add or remove listeners during its callback without
        // disturbing this iteration.
        val activeListeners = listeners.toList()

        // State is read once, before the listener loop, so every onStateChanged call sees the same
        // value. An unknown native value forces ERROR and appends an error, which listeners hear
        // about only if bit 0x1 is also set in this event.
        if (event and 0x2 != 0) {
            val state = MoviPlayerState.fromValue(getState(handle))
            if (state != null) {
                this.state = state
            }
            else {
                this.state = MoviPlayerState.ERROR
                errors.add(MoviError(1337, "Got invalid PlayerState", "Movi Player", "Invalid"))
            }
        }

        // The stream count is read once and sent only to ExtendedListener instances, before any
        // per-listener callback below.
        if (event and 0x8000000 != 0) {
            val count = getNoOfStreamsAvailable(handle)
            activeListeners
                .filterIsInstance<ExtendedListener>()
                .forEach {
                    (it as? ExtendedListener)?.onStreamCountChanged(this, count)
                }
        }

        for (listener in activeListeners) {

            // All cached errors are sent to every listener on each 0x1 event: those drained for
            // this event plus any invalid-state error added above.
            if (event and 0x1 != 0) {
                for (e in errors) {
                    listener.onErrorProduced(this, e)
                }
            }

            // Remix and buffer-range callbacks reach only ExtendedListener, and run before the
            // common callbacks below for the same listener.
            if (listener is ExtendedListener) {

                if (event and 0x800000 != 0) {
                    listener.onRemixPrepared(this)
                }

                if (event and 0x1000000 != 0) {
                    listener.onRemixEnded(this)
                }

                if (event and 0x4000 != 0) {
                    // dispatchUpdates refreshed bufferRanges for this same bit before calling
                    // here, so the array is current.
                    listener.onBufferRangesChanged(this, bufferRanges)
                }

                if (event and 0x80000 != 0) {
                    // A fresh remix is fetched for each listener, so each gets its own object, or
                    // null when none is loaded.
                    listener.onRemixChanged(this, getCurrentRemixInfo())
                }

                if (event and 0x200000 != 0) {
                    listener.onRemixChanged(this, null)
                }

                if (event and 0x100000 != 0) {
                    listener.onRemixPositionChanged(this, getRemixPosition())
                }

                // If both remix-state bits are set, the listener receives false first and then
                // true.
                if (event and 0x2000000 != 0) {
                    listener.onRemixStateChanged(this, false)
                }

                if (event and 0x4000000 != 0) {
                    listener.onRemixStateChanged(this, true)
                }
            }

            if (event and 0x80 != 0) {
                listener.onLoop(this, loopDirection())
            }

            if (event and 0x100 != 0) {
                listener.onEdgeReached(this, Edge.START)
            }

            if (event and 0x200 != 0) {
                listener.onEdgeReached(this, Edge.END)
            }

            // Live state, duration, position, rate and zoom are read from native code for each
            // listener, not cached.
            if (event and 0x400 != 0) {
                listener.isLiveChanged(this, isLive())
            }

            if (event and 0x2 != 0) {
                listener.onStateChanged(this, state)
            }

            if (event and 0x1000 != 0) {
                listener.onDurationChanged(this, getDuration())
            }

            if (event and 0x800 != 0) {
                listener.onPositionChanged(this, getPosition())
            }

            if (event and 0x2000 != 0) {
                listener.onRateChanged(this, getRate())
            }

            if (event and 0x10 != 0) {
                listener.onZoomFactorChanged(this, getZoomFactor())
            }

            // These two bits also set isPlayingRemix, but only inside this loop, so with no
            // listeners the field is left unchanged; when both bits are set it ends false.
            if (event and 0x80000 != 0) {
                isPlayingRemix = true
                listener.isPlayingRemix(this, true)
            }

            if (event and 0x200000 != 0) {
                isPlayingRemix = false
                listener.isPlayingRemix(this, false)
            }
        }
    }

    /**
     * Only ExtendedListener instances receive gestures, with type converted through
     * GestureState.fromValue and the id passed along.
     */
    private fun dispatchGesture(type: Int, value: Float, timestamp: Float, id: Long) {

        val activeListeners = listeners.toList()

        for (listener in activeListeners) {

            (listener as? ExtendedListener)?.let {
                (listener as? ExtendedListener)?.onGesture(this, GestureState.fromValue(type), id)
            }
        }
    }

    /**
     * The order matters: cached errors, buffer ranges and track arrays are refreshed here before
     * dispatchChanges reads them, so listeners see this event's data rather than the previous
     * event's.
     */
    private fun dispatchUpdates(event: Int) {

        if (event and 0x1 != 0) {
            errors = drainDeveloperErrors(handle)
        }

        // Each display added through addDisplay is told to update.
        if (event and 0x40 != 0) {

            for (display in displays) {
                display.update()
            }
        }

        if (event and 0x4000 != 0) {
            // The player is passed so its @Keep resize and getter methods can be reached to refill
            // bufferRanges; the field is read after this call returns.
            getBufferRanges(handle, this)
        }

        if (event and 0x10000 != 0) {
            // Track listeners get the refreshed array right away, before general listeners are
            // handled in dispatchChanges.
            getAudioTracks(handle, this)

            val activeListeners = trackListeners.toList()

            for (listener in activeListeners) {
                listener.onAudioTracksChanged(this, audioTracks)
            }
        }
        if (event and 0x20000 != 0) {

            // The same pattern as audio tracks, filling subtitleTracks and then notifying track
            // listeners.
            getTextTracks(handle, this)

            val activeListeners = trackListeners.toList()

            for (listener in activeListeners) {
                listener.onSubtitleTracksChanged(this, subtitleTracks)
            }
        }

        dispatchChanges(event)
    }

    /**
     * Native times are Longs wrapped with MoviTime.fromValue; setPosition and slideTo convert back
     * with getValue.
     */
    fun getDuration(): MoviTime {
        return MoviTime.fromValue(getDuration(handle))
    }

    fun getEndTime(): MoviTime {
        return MoviTime.fromValue(getEndTime(handle))
    }

    /**
     * Returns the cached list itself, not a copy; dispatchChanges may add an invalid-state error
     * to it.
     */
    fun getErrors(): ArrayList<MoviError> {
        return errors
    }

    /**
     * Uses the cached arrays. Example: one audio track and one subtitle track gives true; two
     * audio tracks and no subtitles gives true; one audio track and no subtitles gives false.
     */
    fun hasMultipleTracks(): Boolean {
        return getAudioTracks().size > 1 || getSubtitleTracks().size > 0
    }

    fun getMedia(): MediaInfo? {
        return this.mediaInfo
    }

    fun getPosition(): MoviTime {
        return MoviTime.fromValue(getPosition(handle))
    }

    fun getRate(): Float {
        return getRate(handle)
    }

    fun getRemixPosition(): Long {
        return getRemixPosition(handle)
    }

    fun getState(): MoviPlayerState {
        return state
    }

    /**
     * A fresh SubtitleTrack goes to the native call, and null is returned when that call reports
     * false.
     */
    fun getTextTrack(): SubtitleTrack? {

        val textTrack = SubtitleTrack()
        val wasFetched = getTextTrack(handle, textTrack)

        if (!wasFetched) {
            return null
        }

        return textTrack
    }

    fun getSubtitleTracks(): Array<SubtitleTrack> {
        return subtitleTracks
    }

    fun getVolume(): Float {
        return getVolume(handle)
    }

    fun getZoomFactor(): Float {
        return getZoomFactor(handle)
    }

    fun invalidateSubtitles() {
        return invalidateSubtitlesLayout(handle)
    }

    fun isLive(): Boolean {
        return isLive(handle)
    }

    fun isLiveSource(): Boolean {
        return isLiveSource(handle)
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

    fun pausePlayer() {
        return pause(handle)
    }

    fun playPlayer() {
        return play(handle)
    }

    /**
     * The containsKey check turns later calls into no-ops, so deletePlayer runs at most once per
     * handle. After removal, any callback already posted for this handle finds no player and is
     * skipped.
     */
    fun release() {

        if (players.containsKey(handle)) {
            deregisterListener(handle)
            players.remove(handle)
            deletePlayer(handle)
        }
    }

    fun updateUi(key: Long) {
        return MoviUICore.removePlaybackListener(handle, key)
    }

    fun registerUi(key: Long) {
        return MoviUICore.addPlaybackListener(handle, key)
    }

    /**
     * Only notifies the subscriber; no set held by this player changes. subscribe below works the
     * same way.
     */
    fun unsubscribe(listener: PlayerSubscriber) {
        listener.unsubscribedFrom(this)
    }

    /**
     * unsubscribedFrom is called only when the listener was actually registered, so removing it
     * twice notifies once.
     */
    fun removeListener(listener: MoviPlayerListener) {
        if (listeners.remove(listener)) {
            listener.unsubscribedFrom(this)
        }
    }

    fun clearRemixText(): Boolean {
        return remixRemoveText(handle)
    }

    fun removeTrackListener(listener: TrackListener) {
        if (trackListeners.remove(listener)) {
            listener.unsubscribedFrom(this)
        }
    }

    fun setAspectMode(mode: AspectMode) {
        return setAspectRatioMode(handle, mode.ordinal)
    }

    /**
     * A null track is ignored, and the current audio track stays selected.
     */
    fun selectAudioTrack(track: AudioTrack?) {

        if (track == null) {
            return
        }
        setAudioTrack(handle, track.ID)
    }

    /**
     * The field is updated before the native call, so isAutoPlay reflects the request at once.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        return setAutoPlay(handle, autoPlay)
    }

    fun setFlipMode(mode: FlipMode) {
        return setFlipMode(handle, mode.ordinal)
    }

    /**
     * The callback is stored and handed this player. Passing null clears the stored one without
     * notifying the previous callback.
     */
    fun setPlayerCallback(callback: PlayerCallback?) {
        this.callback = callback
        callback?.setPlayer(this)
    }

    fun setInputViewSize(width: Float, height: Float) {
        return setInputViewSize(handle, width, height)
    }

    fun setLooping(loop: Boolean) {
        return setLoopingEnabled(handle, loop)
    }

    /**
     * mediaInfo is stored in both cases. A non-null info sends its URL as a string with empty
     * subtitle and thumbnail strings and a zero thumbnail duration; null clears the native media.
     */
    fun setMedia(info: MediaInfo?) {
        mediaInfo = info
        if (info != null) {
            val media = info.mediaURL.toString()
            return setMedia(handle, media, info.mediaID, info.mediaTitle, "",  "", 0)
        }
        else {
            return clearMedia(handle)
        }
    }

    /**
     * This sends mode.value, and setPlaybackQuality sends code, while the other enum setters send
     * ordinal, so reordering those enums changes what native code receives.
     */
    fun setMixerMode(mode: MixerMode) {
        return setRemixMode(handle, mode.value)
    }

    fun setPlaybackQuality(value: Quality) {
       return setPlaybackQuality(handle, value.code)
    }

    fun setPosition(position: MoviTime) {
        return setPosition(handle, position.getValue())
    }

    fun setPosterZoomMode(mode: ZoomMode) {
        return setPosterZoomMode(handle, mode.ordinal)
    }

    fun setRemixMedia(remix: Remix): Boolean {
        return setRemixMedia(handle, remix)
    }

    fun setRotationMode(mode: RotationMode) {
        return setRotationMode(handle, mode.ordinal)
    }

    /**
     * Subtitle mode goes through setMiniMapVisibility as an ordinal; init uses it to start with
     * ALWAYS_HIDE.
     */
    private fun setSubtitleMode(mode: SubtitleMode) {
        return setMiniMapVisibility(handle, mode.ordinal)
    }

    private var callback: PlayerCallback? = null

    /**
     * A duplicate display is ignored. attach runs before the display joins the set that receives
     * update() on bit 0x40.
     */
    fun addDisplay(display: Attachment) {

        if (displays.contains(display)) {
            return
        }

        display.attach(this)
        displays.add(display)
    }

    /**
     * A null track is sent to native code as ID -1.
     */
    fun setTextTrack(track: SubtitleTrack?) {

        if (track != null) {
            setTextTrack(handle, track.ID)
        }
        else {
            setTextTrack(handle, -1)
        }
    }

    fun subscribe(listener: PlayerSubscriber) {
        listener.subscribedTo(this)
    }

    /**
     * The previous view, if it has not been collected, is unsubscribed first. A new view is
     * registered with Movi under this handle, subscribed, and then held weakly.
     */
    fun attachSubtitleView(view: SubtitleView?) {

        subtitleView?.get()?.unsubscribedFrom(this)

        if (view != null) {
            Movi.registerSubtitleView(handle, view)
            view.subscribedTo(this)
            subtitleView = WeakReference(view)
        }
        else {
            subtitleView = null
        }
    }

    /**
     * Duplicates are ignored, and only listeners that are also PlayerSubscriber receive
     * subscribedTo.
     */
    fun addListener(listener: MoviPlayerListener) {

        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
        (listener as? PlayerSubscriber)?.subscribedTo(this)
    }

    private var displays: MutableSet<Attachment> = mutableSetOf()

    fun setSubtitlesWindowLocation(x: Float, y: Float, width: Float, height: Float) {
        return setSubtitlesWindowLocation(handle, x, y, width, height)
    }

    /**
     * A cleared reference never matches, so a listener is refused only while its earlier
     * registration still points to it.
     */
    fun addRemixListener(listener: RemixListener) {

        val wrapper = WeakReference(listener)

        // WeakReference compares by identity, so compare the referents instead
        if (remixReceivers.none { it.get() === listener }) {
            remixReceivers.add(wrapper)
            listener.subscribedTo(this)
        }
    }

    fun setVolume(volume: Float) {
        return setVolume(handle, volume)
    }

    /**
     * The RemixText fields are unpacked for native code, and its Boolean result is passed through.
     */
    fun addRemixText(text: RemixText) : Boolean {
        return remixAddText(handle, text.text, text.size, text.x, text.y)
    }

    fun setZoomMode(mode: ZoomMode) {
        return setZoomMode(handle, mode.ordinal)
    }

    /**
     * Unlike addListener, this notifies the listener before adding it to the set.
     */
    fun addTrackListener(listener: TrackListener) {

        if (trackListeners.contains(listener)) {
            return
        }

        listener.subscribedTo(this)
        trackListeners.add(listener)
    }

    private var isPlayingRemix = false

    /**
     * Both times are converted with getValue, and easing is passed through unchanged.
     */
    fun slideTo(position: MoviTime, duration: MoviTime, easing: Float) {
        return slideTo(handle, position.getValue(), duration.getValue(), easing)
    }

    fun stopRemix() {
        return stopRemix(handle)
    }

    fun disableGestures(type: Int) {
        return setGesturesEnabled(handle, type, false)
    }

    /**
     * The touch methods forward id, coordinates and timestamp, and return native code's Boolean
     * result.
     */
    fun touchDown(id: Int, x: Float, y: Float, timestamp: Long): Boolean {
        return touchDown(handle, id, x, y, timestamp)
    }

    fun enableGestures(type: Int) {
        return setGesturesEnabled(handle, type, true)
    }

    fun touchMoved(id: Int, x: Float, y: Float, timestamp: Long): Boolean {
        return touchMoved(handle, id, x, y, timestamp)
    }

    /**
     * finalizeRemix fills a fresh Remix. Only when it returns true do live remix receivers get
     * that object; receivers already collected are skipped.
     */
    fun fetchRemix() {

        val remix = Remix()
        val fetchedErrors = finalizeRemix(handle, remix)

        if (fetchedErrors) {

            for (ref in remixReceivers) {
                ref.get()?.onRemixUpdated(this, remix)
            }
        }
    }

    fun touchUp(id: Int, x: Float, y: Float, timestamp: Long): Boolean {
        return touchUp(handle, id, x, y, timestamp)
    }

    /**
     * Works like getTextTrack: a fresh AudioTrack is filled, or null is returned when the native
     * call reports false.
     */
    fun getAudioTrack(): AudioTrack? {

        val track = AudioTrack()
        val wasFetched = getAudioTrack(handle, track)

        if (!wasFetched) {
            return null
        }

        return track
    }

    fun updateTouch(timestamp: Long) {
        return touchUpdate(handle, timestamp)
    }

    fun getAudioTracks(): Array<AudioTrack> {
        return audioTracks
    }

    /**
     * dispatchChanges calls this for bit 0x80000, so each call asks native code for a new Remix.
     */
    fun getCurrentRemixInfo(): Remix? {

        val remix = Remix()
        val wasLoaded = getCurrentRemix(handle, remix)

        if (!wasLoaded) {
            return null
        }

        return remix
    }

    /**
     * The Renderable overrides forward this handle to Movi's render-target functions.
     */
    override fun needsRender() {

        Movi.renderTargetNeedsRender(handle)
    }

    override fun render(scale: Float, orientation: Float, degrees: Int) {

        Movi.render(handle, scale, orientation, degrees)
    }

    override fun setTarget(surface: Surface) {

        Movi.setRenderTarget(handle, surface)
    }

    override fun targetResized(width: Float, height: Float, degrees: Int) {

        Movi.renderTargetResized(handle, width, height, degrees)
    }

    /**
     * Each resize replaces the array with newSize default elements rather than changing it in
     * place, so an array obtained before a resize is no longer the one being refreshed.
     */
    @Keep
    @Suppress("UNUSED")
    private fun resizeAudioTracks(newSize: Int) {
        audioTracks = Array(newSize) { AudioTrack() }
    }

    @Keep
    @Suppress("UNUSED")
    private fun getInternalAudioTracks() : Array<AudioTrack> {
        return audioTracks
    }

    @Keep
    private fun getAudioTracksSize(): Int {
        return getInternalAudioTracks().size
    }

    @Keep
    @Suppress("UNUSED")
    private fun resizeBufferRanges(newSize: Int) {
        bufferRanges = Array(newSize) { MoviFloat2() }
    }

    @Keep
    @Suppress("UNUSED")
    private fun getInternalSubtitleTracks() : Array<SubtitleTrack> {
        return subtitleTracks
    }

    @Keep
    private fun getSubtitleTracksSize(): Int {
        return getInternalSubtitleTracks().size
    }

    @Keep
    @Suppress("UNUSED")
    private fun getBufferRanges(): Array<MoviFloat2> {
        return bufferRanges
    }

    @Keep
    @Suppress("UNUSED")
    private fun getBufferRangesSize(): Int {
        return getBufferRanges().size
    }

    @Keep
    @Suppress("UNUSED")
    private fun resizeSubtitleTracks(newSize: Int) {
        subtitleTracks = Array(newSize) { SubtitleTrack() }
    }

    /**
     * The handle must exist before anything else, since every later call, including the defaults
     * below, passes it to native code.
     */
    init {
        handle = init()
        // The player is registered in players before registerListener, so any event raised from
        // then on can find it.
        players[handle] = this
        registerListener(handle)
        setSubtitleMode(SubtitleMode.ALWAYS_HIDE)
        setAutoPlay(Movi.configuration.playerDefaults.autoPlay)
        // setLooping leaves the autoPlay field alone, so after this line the field still holds
        // the auto-play default.
        setLooping(Movi.configuration.playerDefaults.looping)
        // Shared configuration is applied last, after the handle, registration and the auto-play
        // and looping defaults are in place.
        PlayerSetup.configure(Movi.configuration.playerDefaults, this)
    }

    /**
     * Calls release, which does nothing if release has already run.
     */
    protected fun finalize() {
        release()
    }
}
