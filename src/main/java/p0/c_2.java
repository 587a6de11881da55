package p0;

/** A step run when its owner fires (a no-argument callback). */
public interface c_2 {
    /**
     * Takes no arguments and returns nothing. Any state comes from the implementation.
     */
    void b();
}
