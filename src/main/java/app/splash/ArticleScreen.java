/*
 * Splash fragment that picks what to show from its arguments. An article key loads that article in
 * the article view; otherwise an image id starts an asynchronous Realm read; otherwise both views
 * are hidden. The article view has thumbnails turned off before any branch runs.
 */
package app.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.studio.R;

import app.sdk.task.AppDataInterceptTask;
import app.topic.TopicTransaction;

public final class ArticleScreen extends BaseScreen {
    public static final int ZERO = 0;
    public BelsatroArticleView articleView;
    public ImageView imageView;

    @Override
    public final int getLayoutId() {
        return R.layout.screen_article;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View rootView) {
        articleView = rootView.findViewById(R.id.belsatro_article_view);
        imageView = rootView.findViewById(R.id.belsatro_image_view);
        articleView.setThumbnails(false);

        final Bundle args = getArguments();
        // Without arguments no branch runs, so both views keep the visibility the layout gives
        // them.
        if (args == null) return;

        final String articleKey = args.getString("intent_article_key", null);
        final String imageId = args.getString("intent_image_id", null);

        // The article key wins when both keys are set. TextUtils.isEmpty treats null and empty
        // strings alike, so a missing key falls through to the next check.
        if (!TextUtils.isEmpty(articleKey)) {
            // Show article view.
            articleView.loadArticle(articleKey);
            imageView.setVisibility(View.GONE);
            articleView.setVisibility(View.VISIBLE);
        }
        else if (!TextUtils.isEmpty(imageId)){
            // Show image view.
            BelsatroRealmHelper.read(new TopicTransaction(imageId, 3))
                    .onResult(new AppDataInterceptTask(this, 28))
                    .runTransactionAsync();
        }
        else {
            // Hide both.
            imageView.setVisibility(View.GONE);
            articleView.setVisibility(View.GONE);
        }

    }
}
