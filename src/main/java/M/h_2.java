package M;

import C.x_2;

/** Wraps a CameraX camera info (a). */
public final class h_2 {
    public final x_2 a;

    /**
     * Keeps the given camera info as is, without copying.
     */
    public h_2(x_2 cameraInfo) {
        this.a = cameraInfo;
    }
}
