/*
 * Progress bar component whose native object is built through MoviUICore.createProgressBar,
 * exposed by getCoreCreateFunc. Progress and color are written straight through to that object. An
 * optional native progress haptic is created or deleted as enableHaptics toggles.
 */
package ai.movi.ui

import ai.movi.ui.componentBase.UIComponent
import ai.movi.ui.componentBase.UIHaptic

import android.content.Context

import androidx.annotation.Keep

/**
 * Progress Bar class.
 */
class ProgressBar(context: Context) : UIComponent(context), UIHaptic {

    override fun getCoreCreateFunc() = MoviUICore::createProgressBar

    override var coreNativeHapticObjRef = 0L

    internal var progress: Float = 0f
        set(value) {
            field = value
            MoviUICore.setProgress(coreNativeUIObjRef, value)

            // Completion fires only on exactly 1.0f. For example, 0.999f never triggers it, and
            // setting 1.0f twice completes it twice.
            if (field == 1.0f && enableHaptics){
                MoviUICore.completeProgressHaptics(coreNativeHapticObjRef)
            }
        }


    internal var enableHaptics : Boolean = false
        set(value) {
            // Only a real change acts, so enabling twice does not create a second haptic object.
            if (value != field) {
                if (value) {
                    coreNativeHapticObjRef = MoviUICore.createProgressHaptics(this)
                } else {
                    if (coreNativeHapticObjRef != 0L) {
                        MoviUICore.deleteHapticObject(coreNativeHapticObjRef)
                        coreNativeHapticObjRef = 0L
                    }
                }
            }
            field = value
        }

    internal var color: Int
        get() = MoviUICore.getProgressColor(coreNativeUIObjRef)
        set(value) {
            MoviUICore.setProgressColor(coreNativeUIObjRef, value)
        }

    @Keep
    override fun onMoviHapticCallback(event: Int) = UIHaptic.DefaultImpls.onMoviHapticCallback(this, event)

    /**
     * Resetting to 0L makes a second release, such as the one from finalize, skip deleting the
     * haptic again.
     */
    override fun release() {
        super.release()
        if (coreNativeHapticObjRef != 0L) {
            MoviUICore.deleteHapticObject(coreNativeHapticObjRef)
            coreNativeHapticObjRef = 0L
        }
    }

    override fun finalize() {
        release()
    }
}
