package popup;

/** Holds a {@link PopupView}. */
public class PopupHolder {
    /**
     * Null until assigned. Nothing here creates the popup.
     */
    public PopupView popup;
}
