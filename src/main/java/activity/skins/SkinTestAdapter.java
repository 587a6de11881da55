package activity.skins;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

import app.auth.ui.ContentClickListener;
import app.callback.ComplexColor;
import app.contest.ordering.AbstractAdapter;
import app.convo.TextViewHolder;
import app.core.DispatchAdapter;
import recycler.BaseViewHolder;

/**
 * The studio test screen's rows, one button per test item: an item with an action runs it (green);
 * an item with children opens the test screen one level down, its index added to the path (red).
 */
public final class SkinTestAdapter extends AbstractAdapter {
    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // attachToRoot must be false, because the RecyclerView attaches rows itself.
        TextViewHolder holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.test_activity_list_item, parent, false));
        holder.text = holder.itemView.findViewById(R.id.test_activity_item_button);
        return holder;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position, Object item) {
        // The holder's text view is the button found in createItemHolder.
        Button button = (Button) ((TextViewHolder) holder).text;
        ComplexColor node = (ComplexColor) item;
        button.setText((String) node.shader);
        // A null target marks a branch node, whose click opens one level deeper.
        Object action = ((DispatchAdapter) node.listeners).target;
        if (action != null) {
            // Both branches replace the listener, so a recycled button never keeps an old action.
            button.setOnClickListener(v -> ((Runnable) action).run());
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(Color.GREEN));
        } else {
            button.setOnClickListener(v -> openLevel(v.getContext(), node.index));
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(Color.RED));
        }
    }

    /** Opens belsatro://studio/test with the shown path plus the item's index, e.g. [0] plus 1 gives [0, 1]. */
    static void openLevel(Context context, int index) {
        int[] indices = null;
        if (context instanceof Activity) {
            // The current path comes from the launching intent; a missing bundle or array starts
            // at the top level.
            Bundle bundle = ((Activity) context).getIntent().getBundleExtra("intent_popup_bundle");
            if (bundle != null) indices = bundle.getIntArray("test_item_indices");
        }
        if (indices == null) indices = new int[0];
        // The copy is one slot longer, so the shown path stays untouched; [] plus 3 gives [3].
        int[] path = java.util.Arrays.copyOf(indices, indices.length + 1);
        path[indices.length] = index;
        ContentClickListener click = ContentClickListener.newInstance("belsatro://studio/test");
        click.args.putIntArray("test_item_indices", path);
        click.open();
    }
}
