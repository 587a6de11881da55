package app.callback;

/**
 * Background steps of the Facebook SDK's feature start-up, picked by kind: 9 enables the on-device
 * event models, 15 (and any other kind) enables suggested events.
 */
public final class i_2 implements Runnable {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 9 is special; every other kind, 15 included, sets the other flag.
        switch (kind) {
            case 9:
                n4.a_2.b = true;
                break;
            default:
                v4.e_2.b = true;
                break;
        }
    }
}
