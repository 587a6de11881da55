package action;

import android.view.View;

/** Closes an ad layout (kind 27 article ad, 28 image ad) by hiding it. */
public final class CloseAction implements Runnable {

    public final View layout;
    public final int kind;

    public CloseAction(View layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the closed ad gives up its layout space.
        layout.setVisibility(View.GONE);
    }
}
