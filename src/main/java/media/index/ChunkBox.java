/*
 * Immutable holder for a box's width, height, depth, row count and column count, reporting a fixed
 * type code from getType.
 */
package media.index;

public final class ChunkBox implements Box {
    public final int width;
    public final int height;
    public final int depth;
    public final int rowCount;
    public final int columnCount;

    public ChunkBox(int width, int height, int depth, int rowCount, int columnCount) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public final int getType() {
        return 1752331379;
    }
}
