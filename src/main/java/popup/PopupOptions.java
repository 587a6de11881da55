package popup;

/** The options list of a {@link PopupView}; the selected index picks what a click does. */
public class PopupOptions {
    public PopupView popup;
    /**
     * -1 means nothing is selected yet. Valid picks start at 0.
     */
    public int selected = -1;

    public int selectedIndex() {
        return this.selected;
    }
}
