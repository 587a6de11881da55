package n4;

/** Stand-in for the Facebook SDK's model manager (the on-device event models); b is on once its models are enabled. */
public final class a_2 {
    public static volatile boolean b;

    private a_2() {
    }
}
