package scanner;

import android.widget.ImageView;

import app.auth.ui.ContentFragment;
import app.ui.util.ResultCallback;
import cameracore.CameraControl;
import preview.MeteringPreview;

/**
 * A code scanner screen as frame results see it: the bound camera's control (null until bound),
 * the focus hint icon, the preview, when focus was last triggered and where scanned values go.
 */
public abstract class ScannerFragment extends ContentFragment {
    /**
     * Stays null until a camera is bound, so check it before use.
     */
    public CameraControl cameraControl;
    public ImageView focusIcon;
    public MeteringPreview previewView;
    /**
     * Later focus triggers compare against this time.
     */
    public long lastAutoFocusTime;
    public ResultCallback resultCallback;
}
