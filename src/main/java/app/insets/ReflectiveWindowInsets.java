/*
 * WindowInsetsImpl that edits a platform WindowInsets instance directly instead of using a
 * builder. An empty starting instance comes from reflection: first a copy of the static CONSUMED
 * field, then the constructor taking a Rect. Each lookup runs once, and its result is cached in
 * static fields. System window insets are written into the platform object, stable insets are held
 * aside, and build attaches both to the compat result.
 */
package app.insets;

import android.graphics.Rect;
import android.view.WindowInsets;

import graphics.EdgeInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class ReflectiveWindowInsets extends WindowInsetsImpl {

    /**
     * A failed lookup leaves the field null, so each LookedUp flag tells apart "not yet searched"
     * from "searched and absent".
     */
    public static Constructor insetsConstructor;
    public static boolean constructorLookedUp;
    public static Field consumedField;
    public static boolean consumedFieldLookedUp;

    private static WindowInsets createInsets() {
        if (!consumedFieldLookedUp) {
            Field field = null;
            try {
                field = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException ignored) {
            }
            // The flag is set even when the lookup failed, so a missing field is never searched
            // for again.
            consumedField = field;
            consumedFieldLookedUp = true;
        }

        if (consumedField != null) {
            // CONSUMED may be null, so fall through to the constructor below.
            try {
                final WindowInsets insets = (WindowInsets) consumedField.get(null);
                if (insets != null) {
                    // A copy is returned so the shared constant itself is not handed out.
                    return new WindowInsets(insets);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // Otherwise create the insets with the constructor taking a Rect
        if (!constructorLookedUp) {
            Constructor constructor = null;

            try {
                constructor = WindowInsets.class.getConstructor(Rect.class);
            } catch (ReflectiveOperationException ignored) {
            }

            insetsConstructor = constructor;
            constructorLookedUp = true;
        }

        if (insetsConstructor != null) {
            try {
                // An empty Rect gives an instance whose system window insets are all zero.
                return (WindowInsets) insetsConstructor.newInstance(new Rect());
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // Null when neither route works; setSystemWindowInsets checks for null and then leaves it
        // unchanged.
        return null;
    }

    /**
     * The raw {@link android.view.WindowInsets} instance that the setters modify.
     */
    public WindowInsets insets;

    public EdgeInsets stableInsets;

    public ReflectiveWindowInsets() {
        insets = createInsets();
    }

    public ReflectiveWindowInsets(WindowInsetsCompat insets) {
        super(insets);
        this.insets = insets.toWindowInsets();
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
        // Only stored here; build passes it to setStableInsetsIntern on the result.
        stableInsets = insets;
    }

    @Override
    public void setSystemWindowInsets(EdgeInsets insets) {
        if (this.insets != null) {
            // replaceSystemWindowInsets returns a new instance, so the field is reassigned rather
            // than changed in place.
            this.insets = this.insets.replaceSystemWindowInsets(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom);
        }
    }

    @Override
    public WindowInsetsCompat build() {
        applyInsetTypes();

        WindowInsetsCompat result = WindowInsetsCompat.wrap(null, (WindowInsets) insets);
        result.impl.setInsetsIntern(insetsByType);
        result.impl.setStableInsetsIntern(stableInsets);
        return result;
    }
}
