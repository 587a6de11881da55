package app.core;

/**
 * Title, message and actions of an error or message card (ErrorFragment, MessageCardFragment).
 * action (also given as positiveAction or callback) closes the card after running; secondaryAction
 * (also given as negativeAction) shows the second button.
 */
public final class AlertDialogData {

    /**
     * Plain holder: every field starts null and is set directly by callers.
     */
    public String title;
    public String message;
    public Runnable action;
    public Runnable secondaryAction;
    public Runnable positiveAction;
    public Runnable negativeAction;
    public Runnable callback;
}
