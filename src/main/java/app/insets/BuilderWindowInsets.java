/*
 * WindowInsetsImpl that collects inset values in a platform WindowInsets.Builder and produces a
 * WindowInsetsCompat from it. Each setter converts its EdgeInsets to platform insets and stores
 * them in the builder. build calls applyInsetTypes, builds the platform insets, wraps them, and
 * copies insetsByType into the new compat instance.
 */
package app.insets;

import android.view.WindowInsets;

import compat.WindowInsetsBuilderHelper;
import graphics.EdgeInsets;
import graphics.InsetsBuilders;

public class BuilderWindowInsets extends WindowInsetsImpl {

    public final WindowInsets.Builder builder;

    public BuilderWindowInsets() {
        // With no source insets the builder starts empty.
        builder = InsetsBuilders.newBuilder();
    }

    public BuilderWindowInsets(WindowInsetsCompat insets) {
        super(insets);
        WindowInsets ins = insets.toWindowInsets();
        // When the source insets have no platform form, an empty builder is used instead of a
        // copy.
        builder = (ins != null) ? WindowInsetsBuilderHelper.newBuilder(ins) : InsetsBuilders.newBuilder();
    }

    @Override
    public void setSystemWindowInsets(EdgeInsets insets) {
        WindowInsetsBuilderHelper.setSystemWindowInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(EdgeInsets insets) {
        WindowInsetsBuilderHelper.setSystemGestureInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(EdgeInsets insets) {
        WindowInsetsBuilderHelper.setTappableElementInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
        WindowInsetsBuilderHelper.setStableInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(EdgeInsets insets) {
        WindowInsetsBuilderHelper.setMandatorySystemGestureInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public WindowInsetsCompat build() {
        applyInsetTypes();
        WindowInsetsCompat result = WindowInsetsCompat.wrap(null, builder.build());
        // The per-type inset array is set on the result's impl separately, after wrapping the
        // platform insets.
        result.impl.setInsetsIntern(insetsByType);
        return result;
    }
}
