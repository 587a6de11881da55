package k6;

/** A video's size in pixels (ExoPlayer's VideoSize): a width, b height. */
public final class y_2 {
    public final int a;
    public final int b;

    public y_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
