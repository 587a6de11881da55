package l4;

/** Stand-in for the Facebook SDK's UserSettingsManager: c tells whether app events are logged automatically (a, on by default). */
public final class S_2 {
    public static volatile boolean a = true;

    private S_2() {
    }

    public static boolean c() {
        return a;
    }
}
