package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the rows that AbstractAdapter and its subclasses create; the row's view type is
 * the one RecyclerView records on the holder (getItemViewType()).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView, so the row view must exist.
        super(itemView);
    }
}
