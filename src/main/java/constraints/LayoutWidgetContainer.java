package constraints;

import java.util.ArrayList;

/** A widget that holds and lays out other widgets. */
public abstract class LayoutWidgetContainer extends LayoutWidget {
    /**
     * Children are kept in the order they were added.
     */
    public final ArrayList<LayoutWidget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();

    /** Places the children within this container's size. */
    public abstract void layout();

    /** The children's dependencies; needBuildGraph asks for a rebuild before the next solve. */
    public static final class DependencyGraph {
        /**
         * Starts as true, so the first solve always builds the graph.
         */
        public boolean needBuildGraph = true;
    }
}
