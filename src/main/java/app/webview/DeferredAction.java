/*
 * Runnable that performs one of two follow-up steps on an embed view, chosen by kind. Kind 0 puts
 * back the scroll offsets the client saved when its custom view was shown. Any other kind backs
 * out of the hosting screen activity, but only in non-overlay mode.
 */
package app.webview;

import android.content.Context;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

public final class DeferredAction implements Runnable {

    public final int kind;
    public final EmbedWebChromeClient client;
    public final BelsatroWebEmbedView view;

    public DeferredAction(EmbedWebChromeClient client, BelsatroWebEmbedView view, int kind) {
        this.kind = kind;
        this.client = client;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Restore the scroll position saved when the custom view was shown
                if (view != null) {
                    view.scrollTo(client.scrollX, client.scrollY);
                }
                return;
            default:
                // Leave the screen when the custom view is not shown as an overlay
                if (!client.useOverlay) {
                    Context context = view.getContext();
                    if (context instanceof BelsatroScreenActivity) {
                        BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                        // The back press is skipped for an activity that is already finishing or
                        // destroyed. A view whose context is not a BelsatroScreenActivity does
                        // nothing.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.onBackPressed();
                        }
                    }
                }
                return;
        }
    }
}
