package app.theme;

import com.belsatro.sdk.R;

/**
 * Attribute ids used when reading styled attributes.
 */
public abstract class ThemeAttributes {

	/**
	 * Single-entry attribute array, so the styled value for this attribute is read at index 0.
	 */
	public static final int[] attrs = new int[] { R.attr.promptLightTheme };
}
