package app.views;

/** Lays an item out again after its compact mode (kind 5) or its width (kind 6) changed. */
public final class LayoutTask implements Runnable {
    public final ItemLayoutHelper helper;
    public final int kind;

    public LayoutTask(ItemLayoutHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no root view yet, the task does nothing.
        if (this.helper.root != null) {
            this.helper.root.requestLayout();
        }
    }
}
