package app.ui.util;

/**
 * Reports whether a component is enabled and whether it is expanded.
 */
public interface BackHandler {
    boolean isEnabled();

    boolean isExpanded();
}
