/*
 * Hosts one ad, either an image or an article, and rebuilds its child layout only when the ad type
 * changes or the ad goes away. A caller feeds each AdData to updateAdData, which calls
 * createAdLayout when needed; that method inflates the matching layout and hands it to setAdView,
 * which swaps it in as the single child. updateAdData then styles the child in place, sizing it
 * and setting its click routing and placement. The child is styled only once isBound is true, and
 * createAdLayout sets isBound to true when it finishes. adTitleState holds the current title,
 * which updateAdData keeps and findAdView reads to submit a pending analytics event.
 */
package com.belsatro.sdk.util.view.ad;

import adlayout.ArticleAdLayout;
import adlayout.ClickRouter;
import adlayout.ImageAdLayout;
import adlayout.VideoAdCallback;

import video.VideoAdDisplayer;
import video.VideoAdHandler;

import util.ObjectUtil;

import analytics.AnalyticsEventBuilder;
import analytics.Analytics;


import app.view.scale.ScaleTypeParser;

import image.ImageRequest;

import belsatro.sdk.core.BelsatroSdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import layout.LayoutListener;

import state.AdTitleState;

import app.auth.ui.ContentClickListener;

import action.CloseAction;

import scanner.TouchListener;

public class BelsatroAdView extends BelsatroLifecycleFrameLayout {
    /**
     * Declared but not read in this class.
     */
    public static final int defaultValue = 0;

    /**
     * Cleared at the start of createAdLayout and set at its end, so updateAdData styles nothing
     * until a layout has been built at least once for non-null data.
     */
    public boolean isBound;

    public VideoAdHandler videoAdHandler;

    public View adView;

    /**
     * Shared with findAdView: updateAdData writes the title and hasTitle, and findAdView clears
     * hasTitle once the pending event is sent.
     */
    public final AdTitleState adTitleState = new AdTitleState();

    public final VideoAdCallback videoCallback;

    public final LayoutListener layoutListener;

    public BelsatroAdView(Context context) {
        super(context);
        // The two constructors pass different second arguments to VideoAdCallback (1 here, 0 in
        // the attribute-set constructor); the listener setup is otherwise the same.
        videoCallback = new VideoAdCallback(this, 1);
        layoutListener = new LayoutListener(this, 5);
        initView();
    }

    public BelsatroAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoCallback = new VideoAdCallback(this, 0);
        layoutListener = new LayoutListener(this, 5);
        initView();
    }

    /**
     * Returns the given view if it is a BelsatroAdView, otherwise traverses up the parent chain until a
     * BelsatroAdView is found or the root view is reached.
     *
     * If an ancestor BelsatroAdView has a title (adTitleState.hasTitle), its pending event is submitted and
     * the flag is reset before the BelsatroAdView is returned.
     *
     * @param view The starting view (including itself) to search for a parent BelsatroAdView.
     * @return The view itself or the first ancestor BelsatroAdView if found, otherwise null.
     */
    public static BelsatroAdView findAdView(View view) {
        // The view must not be null, because a non-ad view has getParent called on it. When the
        // view is itself an ad view, it is returned without submitting any title event; only an
        // ancestor match does that.
        if (view instanceof BelsatroAdView) {
            return (BelsatroAdView) view;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof BelsatroAdView) {
                BelsatroAdView adView = (BelsatroAdView) parent;
                AdTitleState adState = adView.adTitleState;
                if (adState.hasTitle) {
                    AnalyticsEventBuilder event = (AnalyticsEventBuilder) adState.event;
                    if (event != null) {
                        Analytics.send(event);
                    }
                    adState.hasTitle = false;
                }
                return adView;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Exposes the VideoAdCallback built in the constructor as the video displayer; no new object
     * is made per call.
     */
    public VideoAdDisplayer getVideoAdDisplayer() {
        return this.videoCallback;
    }

    /**
     * The ad container takes no clicks or focus itself, so touches reach the click routers set on
     * the inner container.
     */
    public final void initView() {
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Builds the layout on the first call, while adView is null. Later calls rebuild or remove
     * the layout when adData is null or its type no longer matches the existing layout.
     */
    public final void updateAdData(AdData adData) {
        // Rebuild when there is no layout yet, when the data is null, or when the type has no
        // matching layout class. An unknown type such as "video" always evaluates to true, so
        // createAdLayout runs on every call and ends with no child.
        boolean needUpdate = adView == null || adData == null
                || ("image".equals(adData.getType()) ? !(adView instanceof ImageAdLayout)
                : "article".equals(adData.getType()) ? !(adView instanceof ArticleAdLayout) : true);
        if (needUpdate) {
            createAdLayout(adData);
        }

        // Update state title
        String title = adData != null ? adData.getTitle() : null;
        AdTitleState titleState = adTitleState;
        // Tracking resets only for a new non-empty title. Stored "A" and new "B" gives tracked
        // false, then track() if active. Passing "A" again or null leaves tracked unchanged,
        // although a null still clears title and hasTitle below.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals((String) titleState.title, title)) {
            titleState.tracked = false;
            if (titleState.active) {
                titleState.track();
            }
        }
        titleState.title = title;
        titleState.hasTitle = !TextUtils.isEmpty(title);

        // For null data the title state is updated first so hasTitle becomes false, then nothing
        // else is bound.
        if (adData == null) return;

        ObjectUtil.check(BelsatroSdk.instance.sdkConfig);

        if (adView == null) return;
        // Guards against styling before createAdLayout has ever completed for non-null data.
        if (!isBound) return;

        String type = adData.getType();
        if (type == null) return;
        switch (type) {
            case "image": {
                // Skips binding if the layout class does not match the type, which can happen when
                // setAdView kept an older view.
                if (adView instanceof ImageAdLayout == false) {
                    return;
                }
                final ImageAdLayout imageView = (ImageAdLayout) adView;
                final BelsatroImageData img = adData.getImage();
                // An image ad with no image clears the background, the drawable and the click
                // handler but keeps the layout attached.
                if (img == null) {
                    imageView.setBackground(null);
                    imageView.imageView.setImageDrawable(null);
                    setNavigationClick(imageView.container, null);
                    return;
                }

                BelsatroStyle style = adData.getStyle();

                // Defaults when no style is given: transparent background, a wrap-content image
                // and FIT_CENTER scaling. A width or height of 0 or less also keeps wrap-content;
                // a value such as 120 is converted from dp to px.
                int bgColor = 0;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;

                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER; // default value

                BelsatroRectangle padding = null;
                BelsatroRectangle margin = null;
                if (style != null) {
                    if (!TextUtils.isEmpty(style.getImageCrop())) {
                        scaleType = ScaleTypeParser.parseScaleType(style.getImageCrop());
                    }
                    if (!TextUtils.isEmpty(style.getBgColor())) {
                        bgColor = BelsatroUtil.color().hexToColor(style.getBgColor());
                    }

                    padding = style.getPadding();
                    margin = style.getMargin();

                    if (style.getWidth() > 0) {
                        width = BelsatroUtil.view().dpToPx(style.getWidth());
                    }
                    if (style.getHeight() > 0) {
                        height = BelsatroUtil.view().dpToPx(style.getHeight());
                    }
                }

                // Padding and margin
                BelsatroUtil.view(imageView).applyPadding(padding).applyMargin(margin);

                imageView.imageView.setScaleType(scaleType);
                imageView.setBackgroundColor(bgColor);

                // The shared LayoutParams object is edited in place, and it must be passed back to
                // setLayoutParams for the new size to take effect.
                imageView.imageView.getLayoutParams().height = height;
                imageView.imageView.getLayoutParams().width = width;
                imageView.imageView.setLayoutParams(imageView.imageView.getLayoutParams());

                ImageRequest request = BelsatroUtil.image().getImageChooser(img);

                // The modifier extra is added only when a style exists, and it goes on the request
                // before into() starts the load.
                if (adData.getStyle() != null) {
                    request.extras.putString("modifier", adData.getStyle().getModifier());
                }

                request.into(imageView.imageView);

                // Navigation click
                BelsatroNavigationData nav = adData.getNavigation();
                // A click handler is bound only for a non-empty internal URL. Otherwise the
                // container still gets a ClickRouter, wrapping a null listener.
                if (nav != null && !TextUtils.isEmpty(nav.getInternalUrl())) {
                    ContentClickListener clickListener = new ContentClickListener();
                    clickListener.bindNavigation(nav);
                    setNavigationClick(imageView.container, clickListener);
                } else {
                    setNavigationClick(imageView.container, null);
                }

                String placement = adData.getPlacement();
                // The placements "top", "bottom" and "over" show the close button. "over" is the
                // only one that passes true to setPlacement, with CENTER gravity. Any other value,
                // including null, uses CENTER_VERTICAL and hides the close button.
                if ("top".equals(placement)) {
                    imageView.setPlacement(Gravity.TOP, false);
                    imageView.closeButton.setVisibility(View.VISIBLE);
                } else if ("bottom".equals(placement)) {
                    imageView.setPlacement(Gravity.BOTTOM, false);
                    imageView.closeButton.setVisibility(View.VISIBLE);
                } else if ("over".equals(placement)) {
                    imageView.setPlacement(Gravity.CENTER, true);
                    imageView.closeButton.setVisibility(View.VISIBLE);
                } else {
                    // Set normal placement
                    imageView.setPlacement(Gravity.CENTER_VERTICAL, false);
                    imageView.closeButton.setVisibility(View.GONE);
                }

                break;
            }
            case "article": {
                if (adView instanceof ArticleAdLayout == false) {
                    return;
                }
                final ArticleAdLayout articleAdView = (ArticleAdLayout) adView;

                final BelsatroArticleData article = adData.getArticle();

                // An article ad with no article clears the background, the container click and the
                // touch listener on the article view.
                if (article == null) {
                    articleAdView.setBackground(null);
                    setNavigationClick(articleAdView.container, null);
                    articleAdView.articleView.setOnTouchListener(null);
                    return;
                }

                BelsatroStyle style = adData.getStyle();

                int bgColor = 0;

                BelsatroRectangle padding = null;
                BelsatroRectangle margin = null;
                // Article ads fill the parent unless the style gives a positive dp width or
                // height.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (style != null) {
                    if (!TextUtils.isEmpty(style.getBgColor())) {
                        bgColor = BelsatroUtil.color().hexToColor(style.getBgColor());
                    }
                    padding = style.getPadding();
                    margin = style.getMargin();

                    if (style.getWidth() > 0) {
                        width = BelsatroUtil.view().dpToPx(style.getWidth());
                    }
                    if (style.getHeight() > 0) {
                        height = BelsatroUtil.view().dpToPx(style.getHeight());
                    }
                }

                BelsatroUtil.view(articleAdView).applyPadding(padding).applyMargin(margin);

                articleAdView.setBackgroundColor(bgColor);

                articleAdView.articleView.getLayoutParams().height = height;
                articleAdView.articleView.getLayoutParams().width = width;
                articleAdView.articleView.setLayoutParams(articleAdView.articleView.getLayoutParams());

                articleAdView.articleView.bindArticle(article);

                BelsatroNavigationData nav = adData.getNavigation();
                // With a navigation URL, the container handles the click and the article view has
                // no touch listener. Without one, the container router wraps null and a
                // TouchListener on the article view handles touches.
                if (nav != null && !TextUtils.isEmpty(nav.getInternalUrl())) {
                    ContentClickListener clickListener = new ContentClickListener();
                    clickListener.bindNavigation(nav);
                    setNavigationClick(articleAdView.container, clickListener);
                    articleAdView.articleView.setOnTouchListener(null);
                } else {
                    setNavigationClick(articleAdView.container, null);
                    articleAdView.articleView.setOnTouchListener(new TouchListener(articleAdView, 2));
                }

                String placement = adData.getPlacement();
                if ("top".equals(placement)) {
                    articleAdView.setPlacement(Gravity.TOP, false);
                    articleAdView.closeButton.setVisibility(View.VISIBLE);
                } else if ("bottom".equals(placement)) {
                    articleAdView.setPlacement(Gravity.BOTTOM, false);
                    articleAdView.closeButton.setVisibility(View.VISIBLE);
                } else if ("over".equals(placement)) {
                    articleAdView.setPlacement(Gravity.CENTER, true);
                    articleAdView.closeButton.setVisibility(View.VISIBLE);
                } else {
                    // Set normal placement
                    articleAdView.setPlacement(Gravity.CENTER_VERTICAL, false);
                    articleAdView.closeButton.setVisibility(View.GONE);
                }

                break;
            }
            default:
                break;
        }
    }

    public final void createAdLayout(AdData adData) {
        // Null data removes the current child and leaves isBound unchanged, so a later
        // updateAdData call with data still styles the child.
        if (adData == null) {
            if (adView != null) {
                removeView(adView);
                adView = null;
            }
            return;
        }
        View view;
        ObjectUtil.check(BelsatroSdk.instance.sdkConfig);
        {
            // Held false while the new layout is being built, so updateAdData cannot bind into a
            // half-built view.
            isBound = false;
            String type = adData.getType();
            if (type == null) {
                view = null;
            } else switch (type) {
                // Each branch inflates into the new layout, stores its container, content view and
                // close button in public fields that updateAdData uses later, and routes the close
                // button through a ClickRouter wrapping a CloseAction.
                case "image": {
                    ImageAdLayout imageLayout = new ImageAdLayout(getContext());
                    LayoutInflater.from(imageLayout.getContext()).inflate(2131558435, imageLayout, true);
                    imageLayout.container = (ViewGroup) imageLayout.findViewById(2131361930);
                    imageLayout.imageView = (ImageView) imageLayout.findViewById(2131361929);
                    ImageButton closeButton = (ImageButton) imageLayout.findViewById(2131361928);
                    imageLayout.closeButton = closeButton;
                    CloseAction closeAction = new CloseAction(imageLayout, 28);
                    closeButton.setOnClickListener(new ClickRouter(closeButton, closeAction, 0));
                    view = imageLayout;
                    break;
                }
                case "article": {
                    ArticleAdLayout articleLayout = new ArticleAdLayout(getContext());
                    LayoutInflater.from(articleLayout.getContext()).inflate(2131558433, articleLayout, true);
                    articleLayout.container = (ViewGroup) articleLayout.findViewById(2131361926);
                    articleLayout.articleView = (BelsatroArticleView) articleLayout.findViewById(2131361925);
                    ImageButton closeButton = (ImageButton) articleLayout.findViewById(2131361927);
                    articleLayout.closeButton = closeButton;
                    CloseAction closeAction = new CloseAction(articleLayout, 27);
                    closeButton.setOnClickListener(new ClickRouter(closeButton, closeAction, 0));
                    // Article ads always render in thumbnail mode, which skips the full article
                    // load in BelsatroArticleView.bindArticle.
                    articleLayout.articleView.setThumbnails(true);
                    view = articleLayout;
                    break;
                }
                default:
                    // A null or unknown type yields no view, so setAdView below removes any
                    // existing child.
                    view = null;
                    break;
            }
            isBound = true;
        }

        // Runs after isBound is set back to true, including when view is null.
        setAdView(view);
    }

    private void setAdView(View view) {
        // Avoid refreshing the content of the same adView
        if (adView != null &&
                view != null &&
                view.getId() != View.NO_ID &&
                view.getId() == adView.getId()) {
            return;
        }

        if (adView != null) {
            removeView(adView);
            adView = null;
        }

        if (view != null) {
            // The child fills this container, centered. The global-layout listener is registered
            // only after the child is added.
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            adView = view;

            // Listen for layout changes of the ad content
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Always installs a new ClickRouter, even for a null listener, so the view group stays
     * clickable through the router.
     */
    public static void setNavigationClick(ViewGroup viewGroup, ContentClickListener listener) {
        viewGroup.setOnClickListener(new ClickRouter(viewGroup, listener, 1));
    }
}
