package app.ui.attrs;

/**
 * Holds only the styleable id array, in the order the attribute indexes depend on; reordering
 * entries shifts every index.
 */
public abstract class ThemeAttrs {
    // Styleable attribute ids: framework attributes first, then app-defined attributes.
    public static final int[] attributeIds = {
            16842948,
            16842987,
            16842993,
            2130969114,
            2130969115,
            2130969116,
            2130969117,
            2130969118,
            2130969269,
            2130969578,
            2130969653,
            2130969660,
    };
}
