/*
 * Dialog button listener that cancels its dialog on click, whatever the button or the kind value.
 */
package app.gallery;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelClickListener(int type) {
        super();
        this.kind = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
        }
    }
}
