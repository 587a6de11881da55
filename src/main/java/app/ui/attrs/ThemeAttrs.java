/*
 * Gathers three framework attribute ids and the nine library attributes belsatroTheme0 to
 * belsatroTheme8 into one public array, where each attribute's position is fixed by its order in
 * the list.
 */
package app.ui.attrs;

import com.belsatro.sdk.R;

public abstract class ThemeAttrs {
    // Styleable attribute ids: framework attributes first, then app-defined attributes.
    public static final int[] attributeIds = {
            16842948,
            16842987,
            16842993,
            R.attr.belsatroTheme0,
            R.attr.belsatroTheme1,
            R.attr.belsatroTheme2,
            R.attr.belsatroTheme3,
            R.attr.belsatroTheme4,
            R.attr.belsatroTheme5,
            R.attr.belsatroTheme6,
            R.attr.belsatroTheme7,
            R.attr.belsatroTheme8,
    };
}
