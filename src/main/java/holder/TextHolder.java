package holder;

import android.view.View;
import android.widget.TextView;

import app.ui.util.ResultCallback;
import recycler.BaseViewHolder;

/**
 * Row holder for a plain text row (layout c_row_text, a TextView); a tap hands the row's text to
 * the callback.
 */
public final class TextHolder extends BaseViewHolder {
    public final TextView textView;

    public TextHolder(View itemView, ResultCallback callback) {
        super(itemView);
        // The row view itself must be a TextView, or this cast throws.
        textView = (TextView) itemView;
        // Without a callback, no click listener is set.
        if (callback != null) {
            itemView.setOnClickListener(v -> callback.onResult(textView.getText().toString()));
        }
    }
}
