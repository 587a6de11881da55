package P5;

/** Maps one value to another (a function in the media source code). */
public interface g_2 {
    /**
     * Input and result are untyped; callers cast to the types they expect.
     */
    Object apply(Object input);
}
