package constraints;

/**
 * One widget of a constraint layout. Behaviors per side (horizontal, vertical): 0 fixed, 1 wrap content,
 * 2 match parent, 3 match constraint.
 */
public class LayoutWidget {
    /**
     * Index 0 is horizontal and 1 is vertical, with values 0 to 3 as listed above.
     */
    public final int[] listDimensionBehaviors = new int[2];
    public final int[] resolvedMatchConstraintDefault = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    /**
     * Set the minimums before the size: raising a minimum later does not change a width or height
     * already stored.
     */
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;
    private int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A width under the minimum is raised to it. */
    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        // Follows the same rule as width: a height below minHeight is raised to it.
        this.height = Math.max(height, minHeight);
    }

    public void setBaselineDistance(int baselineDistance) {
        this.baselineDistance = baselineDistance;
        // A distance of 0 or less means the widget has no baseline.
        this.hasBaseline = baselineDistance > 0;
    }
}
