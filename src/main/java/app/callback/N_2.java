package app.callback;

/** CameraX capture-result checks; b is the capture flag the focus check reads. */
public final class N_2 {
    /**
     * Static, so one value is shared by every reader.
     */
    public static int b;

    /**
     * Private, so no instances exist; only the static field is used.
     */
    private N_2() {
    }
}
