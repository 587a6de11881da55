package app.sup;

import android.view.View;

import app.auth.ui.ContentClickListener;

/**
 * Both kinds open the same SUP link, so the edit button and the whole row act alike.
 */
public final class SupLinkClickListener implements View.OnClickListener {

    public final int kind;
    public final SupItemHolder holder;

    public SupLinkClickListener(SupItemHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SupItemHolder holder = this.holder;
        switch (this.kind) {
            case 0:
                ContentClickListener.newInstance("belsatro://sup/" + holder.supId).open();
                return;
            default:
                ContentClickListener.newInstance("belsatro://sup/" + holder.supId).open();
                return;
        }
    }
}
