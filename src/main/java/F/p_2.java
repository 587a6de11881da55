package F;

/** Array growth for builders (Guava's ImmutableCollection.Builder). */
public final class p_2 {
    private p_2() {
    }

    /** The capacity to grow to: one and a half times the old plus one, at least minCapacity. */
    public static int e(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }

    /** The styled attributes of set, themed when a theme is given (androidx TypedArrayUtils.obtainAttributes). */
    public static android.content.res.TypedArray o(android.content.res.Resources resources, android.content.res.Resources.Theme theme, android.util.AttributeSet set, int[] attrs) {
        return theme == null ? resources.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /** True when the parser's current tag has the android attribute attrName (androidx TypedArrayUtils.hasAttribute). */
    public static boolean k(org.xmlpull.v1.XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }
}
