package common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds an alert dialog; getBuilder gives the platform builder to create it. */
public final class DialogBuilder {
    /**
     * One platform builder per instance; each setter changes it in place and returns this for
     * chaining.
     */
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.builder.setMessage(message);
        return this;
    }

    /**
     * textId is a string resource id, not the text itself.
     */
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.builder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Gives the same builder, not a copy, so creating the dialog from it uses everything set so
     * far.
     */
    public AlertDialog.Builder getBuilder() {
        return this.builder;
    }
}
