package app.ui.util;

/**
 * Maps any object to another object, both untyped.
 */
public interface StyleLookup {
    Object map(Object any);
}
