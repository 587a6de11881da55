package app.constants;

/** Shared constant of the table copy step. */
public final class FragmentConstants {
    public static final int VALUE = 0;

    /**
     * No instances, since the class only carries VALUE.
     */
    private FragmentConstants() {
    }
}
