/*
 * Lets a view-backed component own a native haptic object and react to haptic events. DefaultImpls
 * holds the shared behavior: destroy delegates to release, and the native object is freed through
 * MoviUICore only when its reference is non-zero. The callback converts an event id to a
 * HapticEffect and plays feedback on the base view.
 */
package ai.movi.ui.componentBase;

import ai.movi.ui.MoviUICore;

import android.view.View;

import androidx.annotation.Keep;

public interface UIHaptic {

    /* fields/props */

    long getCoreNativeHapticObjRef();

    /* member fns */

    void release();

    View getBaseView();

    @Keep
    void onMoviHapticCallback(int eventID);

    /* default impl */

    final class DefaultImpls {
        public static void destroy(UIHaptic haptic) {
            haptic.release();
        }

        public static void destroyNativeHapticObjectFn(UIHaptic haptic) {
            if (haptic.getCoreNativeHapticObjRef() != 0L) {
                MoviUICore.instance.deleteHapticObject(haptic.getCoreNativeHapticObjRef());
            }
        }

        @Keep
        public static void onMoviHapticCallback(UIHaptic haptic, int eventID) {
            HapticEffect tmpHapEff = HapticEffect.Companion.fromValue(eventID);
            // Both bump effects pass the same constant to performHapticFeedback; any other effect
            // does nothing.
            switch (tmpHapEff) {
                case TRIGGER_SOFT_BUMP:
                    haptic.getBaseView().performHapticFeedback(3);
                    break;
                case TRIGGER_HARD_BUMP:
                    haptic.getBaseView().performHapticFeedback(3);
                    break;
                default:
                    break;
            }
        }
    }
}
