/*
 * Holds the ResultSource given at construction. The static block sets NONE to 0 and builds a
 * CompositeHandler that it discards.
 */
package util.holder;

import app.core2.CompositeHandler;

public final class ValueHolder
{
    public static final int NONE;
    public final ResultSource source;

    static {
        NONE = 0;
        new CompositeHandler(16);
    }

    public ValueHolder(ResultSource resultSource) {
        this.source = resultSource;
    }
}
