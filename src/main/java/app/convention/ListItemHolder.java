/*
 * Holds the views of one list row: the icon, label and badge are looked up inside the separate
 * anchor view, while the content container and hint text come from the row view itself, and the
 * hint starts hidden.
 */
package app.convention;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import recycler.BaseViewHolder;

public final class ListItemHolder extends BaseViewHolder {

    public final TextView labelView;
    public final ImageView iconView;
    public final View anchorView, badgeView;

    public final ViewGroup contentContainer;

    public final TextView hintView;

    public ListItemHolder(View view, View anchorView) {
        super(view);

        this.anchorView = anchorView;

        iconView = anchorView.findViewById(R.id.icon);
        labelView = anchorView.findViewById(R.id.label);
        badgeView = anchorView.findViewById(R.id.badge);

        contentContainer = view.findViewById(R.id.container);
        hintView = view.findViewById(R.id.text);
        // The hint stays GONE until some caller makes it visible, so a row shows no hint text by
        // default.
        hintView.setVisibility(View.GONE);
    }
}
