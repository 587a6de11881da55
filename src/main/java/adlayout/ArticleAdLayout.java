package adlayout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

/**
 * Ad layout showing an article; BelsatroAdView inflates its content and fills the fields, and the close
 * button hides the whole layout.
 */
public final class ArticleAdLayout extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public ViewGroup container;
    public BelsatroArticleView articleView;
    public ImageButton closeButton;

    public ArticleAdLayout(Context context) {
        super(context);
    }

    /**
     * Places the ad content at gravity inside this layout; an ad shown over the content fills the
     * layout's height, any other placement wraps the content.
     */
    public final void setPlacement(int gravity, boolean over) {
        // The width always fills the layout; only the height depends on over.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, over ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, gravity);
        // container must be set before this call, or a NullPointerException is thrown.
        container.setLayoutParams(params);
    }
}
