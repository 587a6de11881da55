package action;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * A step run for an embed view: kind 0 (on destroy) stops and destroys its web view; kind 1 asks
 * the page for its orientation again.
 */
public final class ViewAction implements Runnable {

    public final BelsatroWebEmbedView view;
    public final int kind;

    public ViewAction(BelsatroWebEmbedView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view.webView == null) return;
        if (kind == 0) {
            // Stop before destroy, so no load keeps running into a destroyed view.
            view.webView.stopLoading();
            view.webView.destroy();
            // Cleared so later actions on this view return early instead of touching a destroyed
            // web view.
            view.webView = null;
        } else {
            BelsatroUtil.web().jsPollOrientationAngle(view.webView);
        }
    }
}
