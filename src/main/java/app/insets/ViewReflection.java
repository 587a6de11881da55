/*
 * Looks up, once at class load, the hidden View.mAttachInfo field and the mStableInsets and
 * mContentInsets fields of View.AttachInfo, making each accessible. available is true only if all
 * three lookups succeeded. After a failure, fields found before it stay set and the rest are null.
 */
package app.insets;

import android.view.View;

import java.lang.reflect.Field;

public abstract class ViewReflection {

    public static final Field attachInfoField;
    public static final Field stableInsetsField;
    public static final Field contentInsetsField;

    public static final boolean available;

    static {
        Field subAttachInfo = null;
        Field subStableInsets = null;
        Field subContentInsets = null;

        boolean error = false;
        try {
            subAttachInfo = View.class.getDeclaredField("mAttachInfo");
            // setAccessible lets later reads go through these Field objects even though the fields
            // are not public.
            subAttachInfo.setAccessible(true);

            final Class attachInfoClass = Class.forName("android.view.View$AttachInfo");

            subStableInsets = attachInfoClass.getDeclaredField("mStableInsets");
            subStableInsets.setAccessible(true);

            subContentInsets = attachInfoClass.getDeclaredField("mContentInsets");
            subContentInsets.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            e.getMessage();
            error = true;
        }

        attachInfoField = subAttachInfo;
        stableInsetsField = subStableInsets;
        contentInsetsField = subContentInsets;
        available = !error;
    }

}
