package preview;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicReference;

/** Camera preview view: renderer b, geometry c, whether the renderer can use the geometry d, active stream observer f. */
public class PreviewView extends FrameLayout {
    public PreviewRenderer b;
    public final PreviewGeometry c = new PreviewGeometry();
    /**
     * Starts true, so the renderer counts as able to use the geometry until this is cleared.
     */
    public boolean d = true;
    public final AtomicReference<Object> f = new AtomicReference<>();

    public PreviewView(Context context) {
        super(context);
    }

    /** Re-lays out the preview after a geometry change. */
    public void a() {
        // requestLayout only schedules a pass; the new layout takes effect on the next frame.
        requestLayout();
    }
}
