/*
 * View holder whose card and text fields start null; the constructor only passes the row view to
 * BaseViewHolder.
 */
package app.convo;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import recycler.BaseViewHolder;

public final class CardViewHolder extends BaseViewHolder {
    public CardView card;
    public TextView text;

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
