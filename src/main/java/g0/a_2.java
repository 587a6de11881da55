package g0;

/** The styleable attribute sets a gradient color resource is read with (androidx core's R.styleable). */
public final class a_2 {
    /** The gradient tag's attributes. */
    public static final int[] d = androidx.core.R.styleable.GradientColor;
    /** A gradient item's color and offset. */
    public static final int[] e = androidx.core.R.styleable.GradientColorItem;
}
