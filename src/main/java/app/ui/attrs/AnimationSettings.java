package app.ui.attrs;

/**
 * The animations set for a fragment's next operation: the transition style and the enter, exit,
 * pop enter and pop exit animation resources (0 for none).
 */
public final class AnimationSettings {
    /**
     * All fields start at 0, meaning no style and no animations until set.
     */
    public int styleRes;
    public int enterRes;
    public int exitRes;
    public int popEnterRes;
    public int popExitRes;
}
