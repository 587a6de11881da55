package media.index;

/**
 * Common type for index boxes, each identified by an integer type code.
 */
public interface Box {
    int getType();
}
