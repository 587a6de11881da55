package app.res;

import android.content.Context;
import android.content.res.TypedArray;

/** Reads an activity transition animation attribute from the platform's activity animation style. */
public final class AttributeResolver {
    private AttributeResolver() {
    }

    /** The animation resource the attribute names, -1 when it names none. */
    public static int resolve(Context context, int attr) {
        // Values come from the given style resource; index 0 is the single requested attribute.
        TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resId = array.getResourceId(0, -1);
        // Recycled before returning; the array must not be used after this.
        array.recycle();
        return resId;
    }
}
