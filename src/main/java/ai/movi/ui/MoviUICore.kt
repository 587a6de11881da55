package ai.movi.ui

import ai.movi.ui.componentBase.StateButton
import ai.movi.ui.drawing.Style

/**
 * Struct-wrapper for native functions.
 */
object MoviUICore {

    /**
     * Fetches a style object from a ui object
     * @param UIObjRef reference to the ui object to fetch from
     * @return style of the given object
     */
    @JvmStatic
    fun fetchBackgroundStyle(UIObjRef: Long): Style? {
        // A zero handle from native code means the object has no background style, so null is
        // returned instead of wrapping it.
        val backgroundStyleObjRef = moviFetchBackgroundStyle(UIObjRef)

        // Zero is the only value treated as absent; any other handle is wrapped as is, with no
        // further validity check.
        return if (backgroundStyleObjRef != 0L) {
            Style(backgroundStyleObjRef)
        } else {
            null
        }
    }

    /**
     * Only the non-external wrappers need JvmStatic for Java callers; on the external declarations
     * it makes the native symbol bind as a static method of this object.
     */
    @JvmStatic
    private external fun moviFetchBackgroundStyle(UIObjRef: Long): Long

    /**
     * Fetches a style object from a ui object
     * @param UIObjRef reference to the ui object to fetch from
     * @return style of the given object
     */
    @JvmStatic
    fun fetchStyle(UIObjRef: Long): Style? {
        // Same rule as the background style: a zero handle becomes null, so callers must handle a
        // missing style.
        val styleObjRef = moviFetchStyle(UIObjRef)

        return if (styleObjRef != 0L) {
            Style(styleObjRef)
        } else {
            null
        }
    }

    @JvmStatic
    private external fun moviFetchStyle(UIObjRef: Long): Long

    /**
     * Requests and plays a Movi pinch hint
     * @param objRef reference to the ui##(Pinch|Swipe)Hint object
     */
    fun playPinchHint(objRef: Long) {
        // The handle is passed straight through; nothing on this side checks that it is non-zero
        // or still alive.
        moviInteractionHintPlayPinchHint(objRef)
    }

    @JvmStatic
    private external fun moviInteractionHintPlayPinchHint(objRef: Long)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createPlayButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        // The returned handle is owned by the caller and stays valid until it is passed to
        // deleteUIObject.
        return moviCreatePlayButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreatePlayButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Requests and plays a Movi swipe hint
     * @param objRef reference to the ui##(Pinch|Swipe)Hint object
     */
    fun playSwipeHint(objRef: Long) {
        moviInteractionHintPlaySwipeHint(objRef)
    }

    @JvmStatic
    private external fun moviInteractionHintPlaySwipeHint(objRef: Long)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createPlaybackIndicators(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        // The userData object is handed to native code as the callback target, so it must stay
        // reachable for as long as the handle is in use.
        return moviCreatePlaybackIndicators(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreatePlaybackIndicators(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Requests and plays a Movi tap hint
     * @param objRef reference to the ui##(Pinch|Swipe)Hint object
     */
    fun playTapHint(objRef: Long) {
        moviInteractionHintPlayTapHint(objRef)
    }

    @JvmStatic
    private external fun moviInteractionHintPlayTapHint(objRef: Long)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createProgressBar(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        // ProgressBar reaches this through its getCoreCreateFunc reference, so changing the parameter
        // list breaks that reference.
        return moviCreateProgressBar(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateProgressBar(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Stops interaction hints
     * @param objRef reference to the ui###(PromptManager|ProgressBar|InteractionHints) object
     */
    fun stopInteractionHints(objRef: Long) {
        // No guard on the handle here; stopping hints on a deleted object is left to native code
        // to deal with.
        moviInteractionHintsStop(objRef)
    }

    @JvmStatic
    private external fun moviInteractionHintsStop(objRef: Long)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createPromptManager(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreatePromptManager(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreatePromptManager(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Requests an update on the playback indicators checks player state and updates views accordingly
     * @param playbackIndicatorsObjRef references to the playback indicators object
     */
    fun updatePlaybackIndicators(playbackIndicatorsObjRef: Long) {
        // Each call asks native code to read the current player state, so it has to be repeated
        // whenever that state may have changed.
        moviPlaybackIndicatorsUpdate(playbackIndicatorsObjRef)
    }

    @JvmStatic
    private external fun moviPlaybackIndicatorsUpdate(objRef: Long)

    /**
     * Gets the current fill color
     * @param objRef reference to the ui##ProgressBar object
     * @return [ARGB]-color.
     */
    fun getProgressColor(objRef: Long): Int {
        // The Int is an ARGB value packed into 32 bits, so a fully opaque color has its top byte
        // set to 0xFF and reads back as a negative number.
        return moviProgressBarGetProgressColor(objRef)
    }

    @JvmStatic
    private external fun moviProgressBarGetProgressColor(objRef: Long): Int

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createQualityIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateQualityIcon(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateQualityIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createRemixTimeline(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateRemixTimeline(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateRemixTimeline(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Completes a progress haptic
     * @param progressHapticsObjRef reference to the ui##ProgressHaptic object
     */
    fun completeProgressHaptics(progressHapticsObjRef: Long) {
        // ProgressBar calls this only when progress reaches exactly 1.0 and haptics are enabled.
        moviProgressHapticsProgressComplete(progressHapticsObjRef)
    }

    @JvmStatic
    private external fun moviProgressHapticsProgressComplete(objRef: Long)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createSettingsButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateSettingsButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateSettingsButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Updates prompt manager
     * @param objRef reference to the ui##PromptManager object
     */
    fun updatePromptManager(objRef: Long) {
        // This is a plain pass-through; callers decide how often the prompt manager gets updated.
        moviPromptManagerUpdate(objRef)
    }

    @JvmStatic
    private external fun moviPromptManagerUpdate(objRef: Long)

    /**
     * Gets the current line color
     * @param objRef reference to the ui##RemixTimeline object
     * @return [ARGB]-color.
     */
    fun getRemixLineColor(objRef: Long): Int {
        // The returned value is packed the same way as the other ARGB colors here.
        return moviRemixTimelineGetLineColor(objRef)
    }

    @JvmStatic
    private external fun moviRemixTimelineGetLineColor(objRef: Long): Int

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createShareButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateShareButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateShareButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Gets the current accent color
     * @param objRef reference to the ui##Timeline object
     * @return [ARGB]-color.
     */
    fun getTimelineAccentColor(objRef: Long): Int {
        return moviTimelineGetAccentColor(objRef)
    }

    @JvmStatic
    private external fun moviTimelineGetAccentColor(objRef: Long): Int

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createSpeakerButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateSpeakerButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateSpeakerButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createSubtitleIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateSubtitleIcon(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateSubtitleIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createTextEditButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateTextEditButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateTextEditButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createTimeline(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateTimeline(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateTimeline(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createAudioIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateAudioIcon(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateAudioIcon(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a Haptic object.
     * @param userData will be passed as callback data
     * @return reference to the created Haptic object
     */
    fun createPlaybackHaptics(userData: Any) : Long {
        // The returned handle must be released with deleteHapticObject, not deleteUIObject.
        return moviCreatePlaybackHaptics(userData)
    }

    @JvmStatic
    private external fun moviCreatePlaybackHaptics(userData: Any) : Long

    /**
     * Deletes a native haptic Object.
     * @param objRef reference to the haptic
     */
    fun deleteHapticObject(objRef: Long) {
        // This frees only haptic handles; UI handles go through deleteUIObject or deleteUIHeader.
        moviHapticDeleteObject((objRef))
    }

    @JvmStatic
    private external fun moviHapticDeleteObject(objRef: Long)

    /**
     * Updates the progress of the progress bar.
     * @param objRef reference to the ui##ProgressBar object
     * @param progress playback progress (0.0 - 1.0)
     */
    fun setProgress(objRef: Long, progress: Float) {
        // The value goes to native code as is; nothing here clamps it to the 0.0 to 1.0 range.
        moviProgressBarSetProgress(objRef, progress)
    }

    @JvmStatic
    private external fun moviProgressBarSetProgress(objRef: Long, progress: Float)

    /**
     * Resize an existing UI object.
     * @param objRef reference to the existing one
     * @param xPos x position
     * @param yPos y position
     */
    fun resizeUIObject(objRef: Long, xPos: Float, yPos: Float) {
        moviUIResizeObject(objRef, xPos, yPos)
    }

    @JvmStatic
    private external fun moviUIResizeObject(objRef: Long, xPos: Float, yPos: Float)

    /**
     * Set accent color of an icon object.
     * @param objRef reference to the existing icon object
     * @param color [ARGB]-color to set.
     */
    fun setIconAccentColor(objRef: Long, color: Int) {
        moviIconSetAccentColor(objRef, color)
    }

    @JvmStatic
    private external fun moviIconSetAccentColor(objRef: Long, color: Int)

    /**
     * Registers a JNI listener on the UI to the player
     * @param UIObjRef pointer to the UI which should recieve the event callback
     * @param playerObjRef pointer to the player on which the callback should be registered
     */
    fun addPlaybackListener(UIObjRef: Long, playerObjRef: Long) {
        // Note the argument order here is UI first, then player, while removePlaybackListener
        // takes the player first.
        moviUIAddPlaybackListener(UIObjRef, playerObjRef)
    }

    @JvmStatic
    private external fun moviUIAddPlaybackListener(objRef: Long, playerObjRef: Long)

    /**
     * Sends a touch event.
     * @param objRef reference to the existing ui object
     * @param touchID some unique touch id
     * @param xPos x position relative to the top left of the ui object
     * @param yPos y position relative to the top left of the ui object
     * @param timestamp of the event
     */
    fun touchDown(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long) {
        // Down, moved and up events for the same touch should carry the same touchID so native
        // code can match them.
        moviUITouchDown(objRef, touchID, xPos, yPos, timestamp)
    }

    @JvmStatic
    private external fun moviUITouchDown(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long)

    /**
     * Initializes callback to button
     * @param objRef reference to the existing ui##Button object
     * @param stateButton button on click callback
     */
    fun setButtonClickCallback(objRef: Long, stateButton: StateButton) {
        // Native code keeps this StateButton as the callback target, so it must not be released
        // while the button can still be clicked.
        moviButtonSetClickCallback(objRef, stateButton)
    }

    @JvmStatic
    private external fun moviButtonSetClickCallback(objRef: Long, callback: StateButton)

    /**
     * Toggles the current mode
     * @param objRef reference to the ui##SpeakerButton object
     * @param mode mode
     */
    fun toggleSpeakerMode(objRef: Long, mode: Boolean) {
        moviSpeakerButtonToggleMode(objRef, mode)
    }

    @JvmStatic
    private external fun moviSpeakerButtonToggleMode(objRef: Long, mode: Boolean)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createCrossButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateCrossButton(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateCrossButton(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Creates a Haptic object.
     * @param userData will be passed as callback data
     * @return reference to the created Haptic object
     */
    fun createProgressHaptics(userData: Any) : Long {
        return moviCreateProgressHaptics(userData)
    }

    @JvmStatic
    private external fun moviCreateProgressHaptics(userData: Any) : Long
    /**
     * Deletes a native UI Header object.
     * @param objRef reference to the ui
     */
    fun deleteUIHeader(objRef: Long) {
        // Headers have their own delete call, separate from both deleteUIObject and
        // deleteHapticObject.
        moviUIDeleteHeader((objRef))
    }

    @JvmStatic
    private external fun moviUIDeleteHeader(objRef: Long)

    /**
     * Sets the progress color of the given progress bar
     * @param progressObjRef reference to the progress object
     * @param color the color in ARGB-Format
     */
    fun setProgressColor(progressObjRef: Long, color: Int) {
        moviProgressBarSetProgressColor(progressObjRef, color)
    }

    @JvmStatic
    private external fun moviProgressBarSetProgressColor(objRef: Long, color: Int)

    /**
     * Removes a JNI listener from the player.
     * @param playerObjRef pointer to the player to remove a callback
     * @param UIObjRef pointer to the UI which should unregister its callback
     */
    fun removePlaybackListener(playerObjRef: Long, UIObjRef: Long) {
        // The player handle comes first, the reverse of addPlaybackListener, so swapping the
        // arguments passes the wrong handles to native code.
        moviUIRemovePlaybackListener(playerObjRef, UIObjRef)
    }

    @JvmStatic
    private external fun moviUIRemovePlaybackListener(objRef: Long, playerObjRef: Long)

    /**
     * Sends a touch event.
     * @param objRef reference to the existing ui object
     * @param touchID some unique touch id
     * @param xPos x position relative to the top left of the ui object
     * @param yPos y position relative to the top left of the ui object
     * @param timestamp of the event
     */
    fun touchMoved(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long) {
        moviUITouchMoved(objRef, touchID, xPos, yPos, timestamp)
    }

    @JvmStatic
    private external fun moviUITouchMoved(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long)

    /**
     * Initializes live remaining time behavior
     * @param objRef reference to the existing ui##Timeline object
     * @param mode mode [true / false]
     */
    fun setTimelineLiveContent(objRef: Long, mode: Boolean) {
        moviTimelineSetLiveContent(objRef, mode)
    }

    @JvmStatic
    private external fun moviTimelineSetLiveContent(objRef: Long, mode: Boolean)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createInteractionHints(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateInteractionHints(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateInteractionHints(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Deletes a native UI object.
     * @param objRef reference to the ui
     */
    fun deleteUIObject(objRef: Long) {
        // After this call the handle is invalid; callers reset their stored value to 0 so it is
        // not freed twice.
        moviUIDeleteObject((objRef))
    }

    @JvmStatic
    private external fun moviUIDeleteObject(objRef: Long)

    /**
     * Sets the line color
     * @param objRef reference to the ui##RemixTimeline object
     * @param color [ARGB]-color.
     */
    fun setRemixLineColor(objRef: Long, color: Int) {
        moviRemixTimelineSetLineColor(objRef, color)
    }

    @JvmStatic
    private external fun moviRemixTimelineSetLineColor(objRef: Long, color: Int)

    /**
     * Sends a touch event.
     * @param objRef reference to the existing ui object
     * @param touchID some unique touch id
     * @param xPos x position relative to the top left of the ui object
     * @param yPos y position relative to the top left of the ui object
     * @param timestamp of the event
     */
    fun touchUp(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long) {
        moviUITouchUp(objRef, touchID, xPos, yPos, timestamp)
    }

    @JvmStatic
    private external fun moviUITouchUp(objRef: Long, touchID: Long, xPos: Float, yPos: Float, timestamp: Long)

    /**
     * Initializes remaining time hidden behavior
     * @param objRef reference to the existing ui##Timeline object
     * @param mode mode [true / false]
     */
    fun setTimelineRemainingTimeHidden(objRef: Long, mode: Boolean) {
        moviTimelineSetRemainingTimeHidden(objRef, mode)
    }

    @JvmStatic
    private external fun moviTimelineSetRemainingTimeHidden(objRef: Long, mode: Boolean)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createLiveIndicator(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateLiveIndicator(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateLiveIndicator(xPos: Float, yPos: Float, userData: Any, size: Float): Long

    /**
     * Requests and plays a Movi long press hint
     * @param objRef reference to the ui##(Pinch|Swipe)Hint object
     */
    fun playLongPressHint(objRef: Long) {
        moviInteractionHintPlayLongPressHint(objRef)
    }

    @JvmStatic
    private external fun moviInteractionHintPlayLongPressHint(objRef: Long)

    /**
     * Sets the accent color of the timeline
     * @param objRef reference to the existing ui##Timeline object
     * @param color color [ARGB]
     */
    fun setTimelineAccentColor(objRef: Long, color: Int) {
        moviTimelineSetAccentColor(objRef, color)
    }

    @JvmStatic
    private external fun moviTimelineSetAccentColor(objRef: Long, color: Int)

    /**
     * Creates a UI object.
     * @param xPos x position
     * @param yPos y position
     * @param userData will be passed as callback data
     * @param size object size
     * @return reference to the created ui object
     */
    fun createNetworkIndicator(xPos: Float, yPos: Float, userData: Any, size: Float): Long {
        return moviCreateNetworkIndicator(xPos, yPos, userData, size)
    }

    @JvmStatic
    private external fun moviCreateNetworkIndicator(xPos: Float, yPos: Float, userData: Any, size: Float): Long
}
