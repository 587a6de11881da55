/*
 * Forwards a click on any of the three option rows to SupEditFragment.onOptionClick with the
 * clicked view; kind does not change the behaviour, since the fragment decides by view id.
 */
package app.sup;

import android.view.View;

public final class SupOptionClickListener implements View.OnClickListener {

    public final int kind;
    public final SupEditFragment fragment;

    public SupOptionClickListener(SupEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SupEditFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                fragment.onOptionClick(view);
                return;
            case 1:
                fragment.onOptionClick(view);
                return;
            default:
                fragment.onOptionClick(view);
                return;
        }
    }
}
