package C;

/** CameraX constants; t is the empty state value. */
public final class Q_2 {
    /**
     * One shared instance, so the empty state can be checked by identity.
     */
    public static final P_2 t = new P_2();

    private Q_2() {
    }
}
