/*
 * View holder with one text field, null until assigned; the row view goes to BaseViewHolder.
 */
package app.convo;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class TextViewHolder extends BaseViewHolder {
    public TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

}
