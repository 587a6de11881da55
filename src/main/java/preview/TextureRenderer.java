package preview;

/** Renderer drawing into a TextureView. */
public class TextureRenderer extends PreviewRenderer {
}
