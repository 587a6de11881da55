package app.callback;

/** The use case that keeps the camera's repeating request running; name identifies it. */
public final class RepeatingUseCase {
    public final String name;

    /**
     * No equals override, so two instances with one name compare unequal.
     */
    public RepeatingUseCase(String name) {
        this.name = name;
    }
}
