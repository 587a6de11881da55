/*
 * Lays out a stack field's children in a LinearLayout: vertical for type "vertical_stack",
 * horizontal for any other type, with gravity from the field style or 0 when there is none.
 * bindData passes each non-null child to bindChild. bindChild reuses the holder at that index when
 * it is recyclable and tagged with the same field type; otherwise it creates one through the
 * adapter and puts its view at that index. trimChildren then drops holders and views past the list
 * length.
 */
package app.article;

import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.List;

public final class FieldLinearViewHolder extends ArticleFieldBaseHolder {

    public final LinearLayout container;
    public final ArrayList<ArticleFieldBaseHolder> children;
    public final ArticleFieldAdapter adapter;

    public FieldLinearViewHolder(ArticleFieldAdapter adapter, View itemView) {
        super(itemView);
        this.children = new ArrayList<>();
        this.adapter = adapter;
        // The container is an inner view found by id, not itemView itself, and getContentView
        // returns it.
        this.container = itemView.findViewById(R.id.generic__container);
    }

    @Override
    public final View getContentView() {
        return container;
    }

    @Override
    public final void bindData(ArticleFieldData item) {
        // The field type must be non-null, since equals is called on it.
        final boolean vertical = item.getType().equals("vertical_stack");
        if (vertical) {
            this.container.setOrientation(LinearLayout.VERTICAL);
        } else {
            this.container.setOrientation(LinearLayout.HORIZONTAL);
        }
        int gravity = 0;
        BelsatroStyle style = item.getStyle();
        if (style != null) {
            gravity = BelsatroUtil.view().getGravity(style);
        }
        // Gravity is set on every bind, so a recycled holder does not keep the gravity of an
        // earlier style.
        this.container.setGravity(gravity);

        List<ArticleFieldData> fields = item.getFields();
        for (int i = 0; fields != null && i < fields.size(); i++) {
            ArticleFieldData field = fields.get(i);
            if (field == null) {
                continue;
            }

            this.bindChild(field, i);
        }

        this.trimChildren(fields != null ? fields.size() : 0);
    }

    /**
     * size is the full field count, nulls included. With 5 children and size 3, entries 3 and 4
     * are removed and the container drops views 3 and 4.
     */
    public final void trimChildren(final int size) {
        // Drop children if deleted
        while (size < children.size()) {
            children.remove(size);
        }

        if (size < container.getChildCount()) {
            container.removeViews(size, container.getChildCount() - size);
        }
    }

    public final ArticleFieldBaseHolder bindChild(ArticleFieldData field, int i) {
        ArticleFieldBaseHolder holder = null;
        if (children.size() > i) {
            ArticleFieldBaseHolder current = children.get(i);
            Object tag = current != null ? current.itemView.getTag(2131951697) : null;
            if (current != null && current.isRecyclable() && tag != null && tag.toString().equals(field.getType())) {
                holder = current;
            }
        }

        if (holder == null) {
            String type = ArticleFieldAdapter.getFieldType(field);
            holder = adapter.createViewHolder(container, type);
            View view = holder.itemView;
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
                children.set(i, holder);
            } else {
                children.add(holder);
            }

            if (container.getChildCount() > i) {
                container.removeViewAt(i);
            }
            container.addView(view, i);
        }

        adapter.bindField(holder, field);
        return holder;
    }
}
