package articleview;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import app.firebasesync.UpdateListener;
import data.loader.DataCallback;

/**
 * Article loading of a BelsatroArticleView: loaded article data is bound to the view, and a
 * firebase update of the article loads it again.
 */
public final class ArticleViewCallback implements DataCallback, UpdateListener {
    public final BelsatroArticleView view;

    public ArticleViewCallback(BelsatroArticleView view) {
        this.view = view;
    }

    @Override
    public void onData(Object data) {
        // data must be a BelsatroArticleData; anything else throws ClassCastException.
        view.bindArticle((BelsatroArticleData) data);
    }

    @Override
    public void onUpdate() {
        // This reloads using the key the view holds at the moment of the update.
        view.loadArticle(view.articleKey);
    }
}
