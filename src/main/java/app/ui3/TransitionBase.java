package app.ui3;

/** One effect of a fragment operation; complete() tells the operation the effect is done. */
public abstract class TransitionBase {
    public Object operation;
    public Object spec;
    public boolean completed;

    /**
     * Only raises the flag; nothing in this class clears it again.
     */
    public void complete() {
        completed = true;
    }
}
