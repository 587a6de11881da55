package popup;

/** Texts of a {@link PopupView}. */
public final class PopupSettings {
    public final String[] descriptions;

    /**
     * The array is kept, not copied, so the caller's later edits show here.
     */
    public PopupSettings(String[] descriptions) {
        this.descriptions = descriptions;
    }
}
