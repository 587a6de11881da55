/*
 * Forwards any click to the fragment's onContentClosed, leaving the close behavior to that
 * fragment.
 */
package app.auth.ui;

import android.view.View;

public final class NavigateClickListener implements View.OnClickListener {

    public final ContentFragment fragment;

    public NavigateClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onContentClosed();
    }
}
