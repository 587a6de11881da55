package app.screens;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;

import app.contest.ordering.AbstractAdapter;
import app.convo.TextViewHolder;
import recycler.BaseViewHolder;

/**
 * Selectable list rows of several screens, one case per kind: 1 survey choices, 4 chat messages,
 * 5 convo channels; built with an activity it lists contest participants. A tapped row is
 * selected.
 */
public class SelectableAdapter<T> extends AbstractAdapter {
    public final int kind;

    public SelectableAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * This form leaves kind 0, so bindItem's default case treats every item as a contest
     * participant.
     */
    public SelectableAdapter(Activity activity) {
        super(activity);
        this.kind = 0;
    }

    /** Redraws every row. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** Selects or deselects the item stored under key; false when the selection limit refuses it. */
    public final boolean setSelected(String key, boolean selected) {
        // The key is looked up as an id; every row is redrawn even when the change is refused.
        boolean accepted = accept(getKeyId(key), selected);
        notifyDataSetChanged();
        return accepted;
    }

    /** Selects the row holding item. */
    public final void select(Object item) {
        // Matches by identity, not equals; the first match wins and no match changes nothing.
        for (int i = 0; i < items.size(); i++) {
            if (getItemValue(i) == item) {
                setSelected(getItem(i).key, true);
                return;
            }
        }
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Survey choices sit side by side in a horizontal list, so each takes only its own width.
        text.setLayoutParams(new RecyclerView.LayoutParams(kind == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding values are pixels, not dp.
        if (kind == 1) text.setPadding(24, 16, 24, 16);
        TextViewHolder holder = new TextViewHolder(text);
        holder.text = text;
        return holder;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position, Object item) {
        TextViewHolder row = (TextViewHolder) holder;
        // The key is read on each bind so the click handler below toggles this row's own entry.
        String key = getItem(position).key;
        String label;
        // Any kind other than 1, 4 or 5 casts to BelsatroParticipantData, so other item types
        // throw ClassCastException.
        switch (kind) {
            case 1:
                label = ((BelsatroInputValueData) item).getValue();
                break;
            case 4:
                label = ((ConvoMessageData) item).getMessage();
                break;
            case 5:
                label = ((ConvoChannelData) item).getTitle();
                break;
            default:
                label = ((BelsatroParticipantData) item).getTitle();
                break;
        }
        row.text.setText(label);
        // Set on every bind because recycled views keep their previous selected state.
        row.itemView.setSelected(selectedKeys.contains(key));
        // A picked survey choice is shaded so the pick shows.
        if (kind == 1) row.itemView.setBackgroundColor(selectedKeys.contains(key) ? 0xFFBBDEFB : 0xFFEEEEEE);
        // Clicks go through setSelected so the selection limit applies and all rows are redrawn.
        row.itemView.setOnClickListener(v -> setSelected(key, !selectedKeys.contains(key)));
    }
}
