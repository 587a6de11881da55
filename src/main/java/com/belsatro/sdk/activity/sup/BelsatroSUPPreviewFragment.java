/*
 * Shows how the SUP will look by passing the article that SUPHelper produces to a
 * BelsatroArticleView. BelsatroSUPFragment sets the helper before adding this fragment, and
 * onCreateView renders it once the view exists.
 */
package com.belsatro.sdk.activity.sup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

/**
 * Preview fragment for SUP. Contains just ArticleView for showing how SUP will be rendered.
 */
public class BelsatroSUPPreviewFragment extends BelsatroContentFragment {
    private SUPHelper supHelper;
    private BelsatroArticleView articleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_sup_preview_fragment, container, false);
        articleView = findViewById(R.id.belsatro_sup_preview_article_view);
        updateContent();
        return layout;
    }

    /**
     * Stores the helper without redrawing, so it has to be set before the view is created to be
     * shown.
     */
    public void setSupHelper(SUPHelper supHelper) {
        this.supHelper = supHelper;
    }

    @Override
    protected void updateContent(@NonNull final BelsatroScreenActivity activity, @Nullable Bundle bundle) {
        // Nothing is shown until a helper has been set.
        if (supHelper == null) {
            return;
        }
        articleView.update(supHelper.getArticle());
    }
}
