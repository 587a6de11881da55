package action;

import android.view.ViewGroup;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * Applies a size the page reported (in CSS pixels) to the embed view's web view on the main
 * thread; kind 1 sets the width, kind 0 the height. The new aspect ratio is stored for the embed.
 */
public final class ResizeAction implements Runnable {

    public final BelsatroWebEmbedView view;
    public final float size;
    public final int kind;

    public ResizeAction(BelsatroWebEmbedView view, float size, int kind) {
        this.view = view;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Returns quietly when the web view is gone or has no layout params.
        if (view.webView == null) return;
        ViewGroup.LayoutParams params = view.webView.getLayoutParams();
        if (params == null) return;
        int px = BelsatroUtil.view().dpToPx(size);
        if (kind == 1) {
            params.width = px;
            view.widthFixed = true;
        } else {
            params.height = px;
            view.heightFixed = true;
        }
        // Reassigning the params requests a new layout; editing them alone would not resize the
        // view.
        view.webView.setLayoutParams(params);
        // Runs after the new size is applied, so the stored ratio uses it.
        view.saveAspectRatio();
    }
}
