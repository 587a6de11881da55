/*
 * Lays out a container field's child fields on top of each other in a FrameLayout and reuses child
 * holders by position. bindData reuses the holder at the same index when it is recyclable and its
 * view tag equals the field type; otherwise the adapter creates one and its view is put at that
 * index. Each child is bound through the adapter and sized from its field style. Holders and views
 * past the list size are then removed, so children and the container's views stay index-aligned
 * with the fields.
 */
package app.article;

import android.view.View;
import android.widget.FrameLayout;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.List;

public final class FieldFrameViewHolder extends ArticleFieldBaseHolder {

    public final FrameLayout container;
    /**
     * Index-aligned with the container's child views; it can hold null entries for null fields
     * that had no holder yet.
     */
    public final ArrayList<ArticleFieldBaseHolder> children;
    public final ArticleFieldAdapter adapter;

    public FieldFrameViewHolder(ArticleFieldAdapter adapter, FrameLayout itemView) {
        super(itemView);
        this.children = new ArrayList<>();
        this.adapter = adapter;
        this.container = itemView;
    }

    @Override
    public final View getContentView() {
        return itemView;
    }

    @Override
    public final void bindData(ArticleFieldData item) {
        int size = 0;
        List<ArticleFieldData> fields = item.getFields();
        for (int i = 0; fields != null && i < fields.size(); i++) {
            ArticleFieldData field = fields.get(i);
            if (field == null) {
                continue;
            }

            ArticleFieldBaseHolder viewHolder = null;
            if (children.size() > i) {
                ArticleFieldBaseHolder holder = children.get(i);
                Object tag = holder != null ? holder.itemView.getTag(2131951697) : null;
                if (holder != null && holder.isRecyclable() && tag != null && tag.toString().equals(field.getType())) {
                    viewHolder = holder;
                }
            }

            if (viewHolder == null) {
                String type = ArticleFieldAdapter.getFieldType(field);
                viewHolder = adapter.createViewHolder(container, type);
                View view = viewHolder.itemView;
                view.setTag(2131951697, field.getType());
                // Earlier null fields with no child yet get an empty slot so indices stay aligned.
                while (children.size() < i) {
                    children.add(null);
                }
                while (container.getChildCount() < i) {
                    View placeholder = new View(container.getContext());
                    placeholder.setVisibility(View.GONE);
                    container.addView(placeholder);
                }
                if (children.size() > i) {
                    children.set(i, viewHolder);
                } else {
                    children.add(viewHolder);
                }

                // An old view at this index, either a placeholder or a holder that could not be
                // reused, is swapped out; otherwise the new view is appended at i.
                if (container.getChildCount() > i) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }

            adapter.bindField(viewHolder, field);

            // Set view size
            BelsatroUtil.view(viewHolder.itemView).setViewSize(field.getStyle(), -2, -2);
        }
        // size counts null fields too, so their slots are kept. For example, 4 old children and a
        // new list of 2 leave children 0 and 1, and views from index 2 on are removed.
        size = fields != null ? fields.size() : 0;

        // Drop children if deleted
        while (size < children.size()) {
            children.remove(size);
        }

        if (size < container.getChildCount()) {
            container.removeViews(size, container.getChildCount() - size);
        }
    }
}
