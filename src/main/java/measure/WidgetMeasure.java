package measure;

/** In/out record of one widget measure: the behaviors and dimensions asked, the measured results. */
public final class WidgetMeasure {
    /**
     * The behaviors and dimensions are inputs set by the caller. The measured fields are written
     * by the measurer.
     */
    public int horizontalBehavior;
    public int verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
    public int measureStrategy;
}
