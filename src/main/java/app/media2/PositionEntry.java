/*
 * Immutable pair of a position and a size.
 */
package app.media2;

public final class PositionEntry
{
    public final long position;
    public final int size;
    
    public PositionEntry(final long position, final int size) {
        this.position = position;
        this.size = size;
    }
}
