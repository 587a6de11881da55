/*
 * Wraps a native playback haptic object in an Android view. The object is created once, in the
 * initializer, with this view passed as callback data. Subscribing to a player registers that
 * reference with the player.
 */
package ai.movi.ui

import ai.movi.MoviPlayer
import ai.movi.PlayerSubscriber
import ai.movi.ui.componentBase.UIHaptic

import android.content.Context
import android.view.View

import androidx.annotation.Keep

/**
 * Haptic view that is attached to a player's playback.
 */
internal class PlaybackHaptics(context: Context) : View(context), UIHaptic, PlayerSubscriber {
    override val coreNativeHapticObjRef: Long
    override var baseView: View = this

    override fun subscribedTo(player: MoviPlayer) {
        player.registerUi(coreNativeHapticObjRef)
    }

    override fun unsubscribedFrom(player: MoviPlayer) {
        player.updateUi(coreNativeHapticObjRef)
    }

    @Keep
    override fun onMoviHapticCallback(event: Int) = UIHaptic.DefaultImpls.onMoviHapticCallback(this, event)

    init {
        coreNativeHapticObjRef = MoviUICore.createPlaybackHaptics(this)
    }
}
