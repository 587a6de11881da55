package Q0;

/** An operation that runs when told to. */
public interface k0_2 {
    /**
     * Takes no input and returns nothing; it acts only through side effects.
     */
    void a();
}
