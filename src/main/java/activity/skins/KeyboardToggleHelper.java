package activity.skins;

/** A skin test entry for a contest: the contest key, the key of the result to show (may be empty) and the entry kind. */
public final class KeyboardToggleHelper {
    public final String contestKey;
    public final String resultKey;
    public final int kind;

    public KeyboardToggleHelper(String contestKey, String resultKey, int kind) {
        this.contestKey = contestKey;
        this.resultKey = resultKey;
        this.kind = kind;
    }
}
