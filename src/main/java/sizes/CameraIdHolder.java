package sizes;

/** The camera id an output size corrector works for. */
public final class CameraIdHolder {
    /**
     * Kept as given; a null or empty id is not rejected here.
     */
    public final String cameraId;
    public final int kind;

    public CameraIdHolder(String cameraId, int kind) {
        this.cameraId = cameraId;
        this.kind = kind;
    }
}
