/*
 * Reads the camera's recommended ten-bit dynamic range profile and converts it through
 * ProfileFactory, returning null when the camera reports none.
 */
package app.callback;

import android.hardware.camera2.CameraCharacteristics;

import app.base.RangeProfile;
import app.capture.CameraInfo;
import app.dynamicrange.ProfileFactory;

public abstract class DynamicRangeHelper {
    public static RangeProfile getTenBitDynamicRangeProfile(CameraInfo cameraInfo) {
        Long l2 = (Long) cameraInfo.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE);
        if (l2 != null) {
            return ProfileFactory.create(l2);
        }
        return null;
    }
}
