package app.callback;

/** A no-argument callback (a is the call). */
public interface L_2 {
    /**
     * Takes no input and returns nothing, so any effect is a side effect.
     */
    void a();
}
