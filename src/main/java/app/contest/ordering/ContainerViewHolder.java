/*
 * Wraps a row view and looks up its child FrameLayout with id container once, when the holder is
 * created.
 */
package app.contest.ordering;

import android.view.View;
import android.widget.FrameLayout;

import com.belsatro.sdk.R;
import recycler.BaseViewHolder;

public final class ContainerViewHolder extends BaseViewHolder {
    public final FrameLayout container;
    public ContainerViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.container);
    }
}
