package appkey;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

import app.auth.ui.ContentClickListener;
import app.contest.ordering.AbstractAdapter;
import app.convo.TextViewHolder;
import recycler.BaseViewHolder;

/** Lists the stored apps by title; tapping one opens that app (belsatro://app/KEY). */
public final class AppKeyAdapter extends AbstractAdapter {
    public final int kind;

    public AppKeyAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // Rows are built in code as full-width, wrap-height TextViews, with no layout resource.
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextViewHolder holder = new TextViewHolder(text);
        // Assigned here so that bindItem can read the row's text view.
        holder.text = text;
        return holder;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position, Object item) {
        // Items must be BelsatroAppData held by TextViewHolders, or the casts throw.
        TextViewHolder row = (TextViewHolder) holder;
        BelsatroAppData app = (BelsatroAppData) item;
        row.text.setText(app.getTitle());
        // Every bind sets a fresh listener, so a recycled row opens the key of its new item.
        row.itemView.setOnClickListener(ContentClickListener.newInstance("belsatro://app/" + app.getKey()));
    }
}
