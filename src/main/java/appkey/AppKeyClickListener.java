package appkey;

import android.view.View;

import androidx.fragment.app.Fragment;

import scanner.QrScannerFragment;

/**
 * The app key screen's buttons: kind 0 opens the QR scanner in the QR card, its scans going to the
 * screen's QR result; kind 1 closes it.
 */
public final class AppKeyClickListener implements View.OnClickListener {
    public final AppKeyQrFrame frame;
    public final int kind;

    public AppKeyClickListener(AppKeyQrFrame frame, int kind) {
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            QrScannerFragment scanner = new QrScannerFragment();
            scanner.resultCallback = new ResultCallbacks(frame, 0);
            // replace keeps at most one scanner in the card, so repeated taps do not stack
            // scanners.
            frame.getChildFragmentManager().beginTransaction().replace(frame.qrCardView.getId(), scanner).commit();
            frame.qrCardView.setVisibility(View.VISIBLE);
        } else {
            // The scanner is found by the card's id; if none is there, only the card is hidden.
            Fragment scanner = frame.getChildFragmentManager().findFragmentById(frame.qrCardView.getId());
            if (scanner != null) {
                frame.getChildFragmentManager().beginTransaction().remove(scanner).commit();
            }
            frame.qrCardView.setVisibility(View.GONE);
        }
    }
}
