/*
 * Shows an ad as an article card with an optional close button. update(String) loads ad data for a
 * key through BelsatroSDK and passes the result, or null on error, to update(BelsatroAdData). That
 * method styles this view, fills the article, chooses between ad-level navigation on the container
 * and a touch listener that reports the click, and then places the container by the position
 * string. init runs in every constructor and must come first, because it inflates the layout and
 * finds the child views that update and reset use.
 */
package com.belsatro.sdk.util.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.concurrent.TimeUnit;

public class BelsatroAdArticleView extends BelsatroLifecycleFrameLayout {

    private BelsatroArticleView articleView;
    private ImageButton closeButton;
    private ViewGroup articleContainer;

    /**
     * Set true only when the ad carries navigation with a non-empty internal URL; cleared by the
     * other branch and by reset.
     */
    private boolean adProvidesNavigation;

    public BelsatroAdArticleView(@NonNull Context context) {
        super(context);
        init();
    }

    public BelsatroAdArticleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelsatroAdArticleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A successful load goes to update(BelsatroAdData), and any error becomes a null call, which
     * takes the reset path.
     */
    public void update(String adKey) {
        BelsatroSDK.getAdData(adKey)
                // Use app cached ad data and update ad again in 24 hours
                .setUpdateInterval(TimeUnit.DAYS.toMillis(1))
                .onData(this::update)
                .onError((errorCode, message) -> update((BelsatroAdData) null))
                .load();
    }

    /**
     * Null ad data, or an ad without an article, resets the view and returns before any style,
     * content or position is applied.
     */
    public void update(BelsatroAdData adData) {
        if (adData == null) {
            reset();
            return;
        }
        // Object expects to receive complete article
        BelsatroArticleData articleData = adData.getArticle();
        if (articleData == null) {
            reset();
            return;
        }
        // Set article design
        applyStyle(adData.getStyle());
        // Insert article data
        articleView.update(articleData);

        // Add click navigation or prevent default clicking options
        final BelsatroNavigationData navigationData = adData.getNavigation();
        // Navigation whose internal URL is empty is handled like no navigation at all.
        if (navigationData != null && !TextUtils.isEmpty(navigationData.getInternal_url())) {
            adProvidesNavigation = true;
            // Set ad provided navigation
            BelsatroAdView.setOnAdClick(articleContainer, new OnBelsatroContentClick().setData(navigationData));
            // Remove listener for article
            articleView.setOnTouchListener(null);
        } else {
            adProvidesNavigation = false;
            // Disable ad navigation
            BelsatroAdView.setOnAdClick(articleContainer, null);
            // Add Ad notifier to different articles
            articleView.setOnTouchListener((view, motionEvent) -> {
                // Returning true for every event consumes the whole gesture. Only on ACTION_UP
                // does the listener report the ad click and then call performClick, so a click
                // listener on the article view still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    BelsatroAdView.notifyAdClicked(articleView);
                    view.performClick();
                }
                return true;
            });
        }

        // Update Ad view placement
        final String position = adData.getPosition();
        // A null or unknown position fails every equals check and lands in the final branch. The
        // top, bottom and over positions show the close button, and the final branch hides it.
        if ("top".equals(position)) {
            setLayoutGravity(Gravity.TOP, false);
            closeButton.setVisibility(VISIBLE);
        } else if ("bottom".equals(position)) {
            setLayoutGravity(Gravity.BOTTOM, false);
            closeButton.setVisibility(VISIBLE);
        } else if ("over".equals(position)) {
            setLayoutGravity(Gravity.CENTER, true);
            closeButton.setVisibility(VISIBLE);
        } else {
            // All other options, like embed
            setLayoutGravity(Gravity.CENTER_VERTICAL, false);
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * Defaults are a full-size article and a transparent background. A non-null style overrides
     * them, so a null style returns the size and background to these defaults.
     */
    private void applyStyle(BelsatroStyle style) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int backgroundColor = Color.TRANSPARENT;
        BelsatroRectangle padding = null;
        BelsatroRectangle margin = null;

        if (style != null) {
            if (!TextUtils.isEmpty(style.getBackground_color()))
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBackground_color());

            padding = style.getPadding();
            margin = style.getMargin();
            // Style sizes are in dp. A value above zero is converted to pixels, while zero or a
            // negative value means MATCH_PARENT; for example, width 0 gives MATCH_PARENT and width
            // 120 gives dpToPx(120).
            width = style.getWidth() > 0 ? BelsatroUtil.view().dpToPx(style.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
            height = style.getHeight() > 0 ? BelsatroUtil.view().dpToPx(style.getHeight()) : ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Set default values
        BelsatroUtil.view(this)
                .applyPadding(padding)
                .applyMargin(margin);

        // Update UI values
        setBackgroundColor(backgroundColor);
        articleView.getLayoutParams().height = height;
        articleView.getLayoutParams().width = width;
        // Setting the edited params object back is what makes the view lay out again with the new
        // size.
        articleView.setLayoutParams(articleView.getLayoutParams());
    }

    private void init() {
        // Attaching to this adds the layout's children directly, so the findViewById lookups below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_ad_article_view, this, true);

        articleContainer = findViewById(R.ViewIds.belsatro_ad_article_view_article_container);
        articleView = findViewById(R.ViewIds.belsatro_ad_article_view_article);

        closeButton = findViewById(R.ViewIds.belsatro_ad_article_view_close_button);
        // The close handler hides this whole view, not just the article container.
        BelsatroAdView.setOnAdClose(closeButton, (v) -> setVisibility(GONE));

        // Set default article view
        articleView.setThumbnails(true);
    }

    /**
     * Clears only the background and both click paths. Article content, sizes, gravity and the
     * close button state stay as they were.
     */
    private void reset() {
        setBackground(null);
        adProvidesNavigation = false;
        BelsatroAdView.setOnAdClick(articleContainer, null);
        articleView.setOnTouchListener(null);
    }

    /**
     * Vertical gravity is OR-ed with CENTER_HORIZONTAL; for example, TOP gives TOP |
     * CENTER_HORIZONTAL. Gravity is set only when the container has FrameLayout params.
     */
    private void setLayoutGravity(int gravity, boolean fillSpace) {
        ViewGroup.LayoutParams lp = articleContainer.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) lp;
            fllp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        }
        // Width is MATCH_PARENT in both cases. Only the over position gets MATCH_PARENT height,
        // and the others wrap the content.
        if (fillSpace) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
