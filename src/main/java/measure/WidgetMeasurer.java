package measure;

import constraints.LayoutWidget;

/** Measures a widget, writing the results into the measure record. */
public interface WidgetMeasurer {
    /**
     * Results are written into the measure's measured fields instead of being returned.
     */
    void measure(LayoutWidget widget, WidgetMeasure measure);
}
