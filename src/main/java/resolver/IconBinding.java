package resolver;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a resolved activity's icon and label in its views. */
public final class IconBinding implements Runnable {
    private final ImageView iconView;
    private final ResolveInfo info;
    private final Drawable icon;
    private final TextView labelView;
    private final CharSequence label;
    private final int kind;

    public IconBinding(ImageView iconView, ResolveInfo info, Drawable icon, TextView labelView, CharSequence label, int kind) {
        this.iconView = iconView;
        this.info = info;
        this.icon = icon;
        this.labelView = labelView;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Sets icon and label in the same run; it touches views, so it must run on the UI thread.
        iconView.setImageDrawable(icon);
        labelView.setText(label);
    }
}
