/*
 * Base for all article field holders. applyStyle sizes the whole item view from the style.
 * getContentView names the view the adapter styles and makes clickable. bindData does nothing
 * unless a subclass overrides it.
 */
package app.article;

import android.view.View;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import recycler.BaseViewHolder;

public abstract class ArticleFieldBaseHolder extends BaseViewHolder {
    public boolean embedded2;

    public ArticleFieldBaseHolder(View itemView) {
        super(itemView);
    }

    public void applyStyle(BelsatroStyle style) {
        BelsatroUtil.view(itemView).setViewSize(style);
    }

    public abstract View getContentView();

    public void bindData(ArticleFieldData item) {
        // Bind data to view.
    }

}
