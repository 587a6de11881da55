/*
 * Android view that holds the subscribed player only through a weak reference. On each size change
 * it hands its own bounds to that player's subtitle window and asks for the subtitles to be
 * redrawn.
 */
package ai.movi.ui

import ai.movi.MoviPlayer
import ai.movi.PlayerSubscriber
import ai.movi.ui.componentBase.UIView
import ai.movi.ui.drawing.BaseUIView
import ai.movi.ui.drawing.UIDrawer

import android.content.Context

import androidx.annotation.Keep

import java.lang.ref.WeakReference

import w.d_2

internal class SubtitleView(context: Context) : BaseUIView(context), PlayerSubscriber, UIDrawer {

    val cVerbose: Boolean = false
    var coreNativeUIObjRef: Long = 0
        private set
    override val baseView: BaseUIView = this

    override val children = d_2<UIView>()
    override fun getViewContext() = context

    /**
     * The weak reference lets the player be collected while this view lives. The getter then
     * yields null, and the size callbacks do nothing.
     */
    private var playerRef: WeakReference<MoviPlayer>? = null
    private var player: MoviPlayer?
        get() = playerRef?.get()
        set(value) {
            playerRef = if (value != null) WeakReference(value) else null
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // left and top are this view's offsets within its parent, and w and h are the new size.
        player?.setSubtitlesWindowLocation2(left, top, w, h)
        player?.invalidateSubtitles()
    }

    override fun subscribedTo(player: MoviPlayer) {
        this.player = player
    }

    override fun unsubscribedFrom(player: MoviPlayer) {
        this.player = null
    }

    @Keep
    override fun onMoviUICallback(eventId: Int, eventObj: Long) = super<UIDrawer>.onMoviUICallback(eventId, eventObj)

    override fun release() {
        // Deletion is queued through post rather than run inline. The zero check plus reset keeps
        // repeated releases from deleting twice.
        post {
            if (coreNativeUIObjRef != 0L) {
                MoviUICore.deleteUIObject(coreNativeUIObjRef)
                coreNativeUIObjRef = 0L
            }
        }
    }
}
