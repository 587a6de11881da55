/*
 * FrameLayout holder that fills the page and holds another holder's view, centred, with
 * match-parent parameters; getContentView returns the inner holder's content view.
 */
package app.slides;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.article.ArticleFieldBaseHolder;

public final class WrapperVH extends ArticleFieldBaseHolder {

    public final ArticleFieldBaseHolder holder;

    public WrapperVH(@NonNull FrameLayout v, @NonNull ArticleFieldBaseHolder vh) {
        super(v);
        this.holder = vh;
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER is only the starting value; SlidesAdapter.bindField replaces it with the adapter
        // gravity on every bind.
        p.gravity = Gravity.CENTER;
        v.addView(vh.itemView, p);
    }

    @Override
    public final View getContentView() {
        return holder.getContentView();
    }

}
