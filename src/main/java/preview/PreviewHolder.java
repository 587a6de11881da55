package preview;

/** Holds the preview view a camera session draws to. */
public final class PreviewHolder {
    public final PreviewView previewView;

    /**
     * previewView is fixed here, so one holder serves one view.
     */
    public PreviewHolder(PreviewView previewView) {
        this.previewView = previewView;
    }
}
