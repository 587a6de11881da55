package m4;

/** Stand-in for the Facebook SDK's MetadataIndexer: a is on once it has been enabled. */
public final class n_2 {
    public static volatile boolean a;

    private n_2() {
    }
}
