package preview;

/** Puts camera frames on the preview's surface. */
public abstract class PreviewRenderer {
}
