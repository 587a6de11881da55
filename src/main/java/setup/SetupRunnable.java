package setup;

import appkey.AppKeyClickListener;
import appkey.AppKeyQrFrame;

/** Main-thread steps of the app key screen; kind 1 closes the QR scanner card. */
public final class SetupRunnable implements Runnable {
    public final AppKeyQrFrame frame;
    public final int kind;

    public SetupRunnable(AppKeyQrFrame frame, int kind) {
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Reuses the kind 1 click on the QR card, so closing here works the same as that tap.
        if (kind == 1) {
            new AppKeyClickListener(frame, 1).onClick(frame.qrCardView);
        }
    }
}
