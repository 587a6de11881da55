package A4;

/** Stand-in for the Facebook SDK's feature check: tells the callback whether the feature is enabled. */
public final class t_2 implements Runnable {
    private final r_2 callback;
    private final s_2 feature;

    public t_2(r_2 callback, s_2 feature) {
        this.callback = callback;
        this.feature = feature;
    }

    @Override
    public void run() {
        callback.c(v_2.a.contains(feature));
    }
}
