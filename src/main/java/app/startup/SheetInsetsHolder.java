package app.startup;

/** The bottom sheet behavior whose insets are applied, and whether gesture insets count. */
public final class SheetInsetsHolder {
    public final BottomSheetBehavior behavior;
    /**
     * When false, gesture insets are left out of what is applied to the sheet.
     */
    public final boolean applyGestureInsets;

    public SheetInsetsHolder(BottomSheetBehavior behavior, boolean applyGestureInsets) {
        this.behavior = behavior;
        this.applyGestureInsets = applyGestureInsets;
    }
}
