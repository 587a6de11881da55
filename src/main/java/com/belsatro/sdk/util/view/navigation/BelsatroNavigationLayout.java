/*
 * A FrameLayout that shows a scrollable column or row of navigation entries inside navContainer,
 * with an optional profile view, header and footer placed around them, and two coloured highlight
 * cards that slide to the selected entry. setNavigationBlock fills navItems; syncNavViews then
 * creates or removes BelsatroNavigationView children to match the item count, and bindNavItems
 * pairs each view with its data by index. Every selection entry point funnels into
 * setSelectedNavigationIndex, which flags the views and calls updateHighlight to size and move the
 * cards. Once a ViewPager2 is attached, the card animations are skipped and entry clicks go to
 * pageChangeCallback.
 */
package com.belsatro.sdk.util.view.navigation;

import app.feed.NavigationDataListener;

import menu.CardSizeUpdateListener;
import menu.HighlightLayoutListener;
import menu.MenuAction;

import app.pager2.PageChangeCallback;

import profile.ProfileView;

import app.callback.ColorUtils;

import util.StringUtils;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.scroll.BelsatroHorizontalScrollView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import belsatro.sdk.core.BelsatroSdk;

import java.util.ArrayList;

public class BelsatroNavigationLayout extends FrameLayout {

    /**
     * Used as the pivot for both highlight cards, so size changes grow from their top-left corner
     * rather than their centre.
     */
    public static final int ZERO_VALUE = 0;

    public final LinearLayout navContainer;
    public final BelsatroHorizontalScrollView scrollView;
    public final CardView startHighlightCard;
    public final CardView endHighlightCard;

    /**
     * navViews and navItems are matched by position, so index i of one belongs with index i of the
     * other.
     */
    public final ArrayList<BelsatroNavigationView> navViews = new ArrayList<>();
    public final ArrayList<BelsatroNavigationData> navItems = new ArrayList<>();

    /**
     * Handed to each entry view when it is created, and pushed to the existing views by
     * setOnNavigationDataListener.
     */
    public menu.NavigationDataListener navigationDataListener;
    public ProfileView profileView;
    public View header;
    public View footer;

    /**
     * The view highlighted last. It stays null until the first highlight, which gives every
     * animation a duration of 0 on that first call, so the cards jump into place instead of
     * sliding.
     */
    public BelsatroNavigationView selectedView;
    public BelsatroStyle style;

    public int defaultHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * When null, new entry views take the orientation perpendicular to the container: a horizontal
     * container gets vertical entries.
     */
    public Integer orientationOverride = null;
    /**
     * -1 means no selection. setSelectedNavigationIndex compares against this value to ignore
     * repeated requests.
     */
    public int selectedIndex = -1;
    public Integer startHighlightColor = null;
    public Integer endHighlightColor = null;
    /**
     * Inset in pixels between an entry's edge and its highlight card.
     */
    public int highlightPadding = BelsatroSdk.getDimensionRes(2131165822);
    public boolean scrollingEnabled = true;

    /**
     * Fixed entry size, used only when both values are non-null.
     */
    public Integer itemWidth, itemHeight;
    /** Layout weight of each item when itemWidth and itemHeight are set. */
    public float itemWeight;
    /**
     * Applied to new entry views only when all four are non-null; setNavItemPadding sets them
     * together.
     */
    public Integer paddingLeft, paddingTop, paddingRight, paddingBottom;

    public ViewPager2 viewPager;
    /**
     * Becomes the navigation listener for the entries once setViewPager runs.
     */
    public final NavigationDataListener pageChangeCallback = new NavigationDataListener(this, 1);

    /**
     * Registered on the ViewPager2 by setViewPager.
     */
    public final PageChangeCallback viewPagerCallback = new PageChangeCallback(this, 6);

    public BelsatroNavigationLayout(Context context) {
        this(context, null);
    }

    public BelsatroNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelsatroNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Animates children being added to or removed from this frame.
        setLayoutTransition(new LayoutTransition());

        // Inflates into this layout, so the findViewById calls below can find the scroll view, the
        // container and the cards.
        LayoutInflater.from(context).inflate(2131558486, this, true);

        scrollView = findViewById(2131362007);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);

        navContainer = findViewById(2131362008);

        startHighlightCard = findViewById(2131362009);
        startHighlightCard.setPivotX(ZERO_VALUE);
        startHighlightCard.setPivotY(ZERO_VALUE);

        endHighlightCard = findViewById(2131362006);
        endHighlightCard.setPivotX(ZERO_VALUE);
        endHighlightCard.setPivotY(ZERO_VALUE);

        // Clipping is turned off so children such as the highlight cards can draw beyond this
        // layout's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Moves the card along the container's axis to line up with the view. Horizontal example: left
     * 200 with padding 8 gives translationX 208. Vertical uses half the padding: top 100 with
     * padding 8 gives translationY 104.
     */
    public final void animateHighlight(CardView card, BelsatroNavigationView view) {
        // No animation while a view pager is attached
        if (viewPager != null) {
            return;
        }

        boolean isHorizontal = navContainer.getOrientation() == LinearLayout.HORIZONTAL;

        int offset;
        if (isHorizontal) {
            offset = view.getLeft() + highlightPadding;
        } else {
            offset = view.getTop() + highlightPadding / 2;
        }
        if (isHorizontal) {
            card.animate()
                    .translationX(offset)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(selectedView != null ? 300 : 0)
                    .start();
        } else {
            card.animate()
                    .translationY(offset)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(selectedView != null ? 300 : 0)
                    .start();
        }
    }

    /**
     * Animates from the card's current measured width to extent. Each value is passed to a
     * CardSizeUpdateListener built for the card with argument 0. updateHighlight uses this in
     * vertical orientation.
     */
    public final void animateCardExtent(CardView card, int extent) {
        // No animation while a view pager is attached
        if (viewPager != null) {
            return;
        }

        ValueAnimator anim = ValueAnimator.ofInt(card.getMeasuredWidth(), extent);
        anim.setDuration(selectedView != null ? 300 : 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new CardSizeUpdateListener(card, 0));
        anim.start();
    }

    /**
     * Same as animateCardExtent, but with listener argument 1. updateHighlight uses this in
     * horizontal orientation.
     */
    public final void animateCardWidth(CardView card, int width) {
        // No animation while a view pager is attached
        if (viewPager != null) {
            return;
        }

        ValueAnimator anim = ValueAnimator.ofInt(card.getMeasuredWidth(), width);
        anim.setDuration(selectedView != null ? 300 : 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new CardSizeUpdateListener(card, 1));
        anim.start();
    }

    /**
     * Brings the number of entry views in line with navItems. Surplus views are removed from the
     * front: with 2 items and 5 views, diff is -3 and the first three views go. Missing views are
     * created: with 5 items and 2 views, three views are added.
     */
    public final void syncNavViews() {

        int diff = navItems.size() - navViews.size();
        if (diff == 0) {
            return;
        }
        int orientation = getOrientation();
        for (int i = 0; i < Math.abs(diff); i++) {
            if (diff < 0) {
                BelsatroNavigationView view = navViews.remove(0);
                navContainer.removeView(view);
            } else {
                BelsatroNavigationView view = new BelsatroNavigationView(getContext());
                view.inToolbar = false;
                view.initViews();
                view.setDefaultToMainFrameIfNoScreenOrFrame(true);
                // Entry views run across the container unless orientationOverride is set.
                view.setOrientation(orientationOverride != null ? orientationOverride : orientation == LinearLayout.HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                view.setOnNavigationClickListener(navigationDataListener);
                navViews.add(view);
                LinearLayout.LayoutParams params;
                // A fixed size also drops the view's minimum height, so itemHeight can be smaller
                // than that minimum.
                if (itemWidth != null && itemHeight != null) {
                    params = new LinearLayout.LayoutParams(itemWidth, itemHeight, itemWeight);
                    view.setMinimumHeight(0);
                } else {
                    // With no fixed size, horizontal entries split the width equally through
                    // weight 1, and vertical entries span the full width with their own height.
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    } else {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
                if (paddingLeft != null && paddingTop != null && paddingRight != null && paddingBottom != null) {
                    BelsatroUtil.view(view).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
                // Skip the profile view and header when inserting
                int index = profileView != null ? i + 1 : i;
                if (header != null) {
                    index += 1;
                }
                navContainer.addView(view, index, params);
            }
        }
    }

    /**
     * Keeps a view's existing params, which must be LinearLayout.LayoutParams or the cast fails.
     * Only the cross-axis size is adjusted: a vertical container gets full width, and a horizontal
     * one gets full height plus weight 1. Without params, the view stretches across the axis and
     * wraps along it.
     */
    public final void addToContainer(View view, int index) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int orientation = getOrientation();
        if (params == null) {
            params = new LinearLayout.LayoutParams(orientation == LinearLayout.VERTICAL ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
                    orientation == LinearLayout.VERTICAL ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            if (orientation == LinearLayout.VERTICAL) {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.weight = 1f;
            }
        }
        navContainer.addView(view, index, params);
    }

    public final void setNavItemPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Covers only as many entries as have both a view and data. Each view gets the current style
     * and a MenuAction keyed by the item's internal URL that carries the item itself.
     */
    public final void bindNavItems() {
        for (int i = 0; i < getNavItemCount(); i++) {
            BelsatroNavigationData navData = navItems.get(i);
            BelsatroNavigationView navView = navViews.get(i);
            navView.setParentStyle(style);
            String key = navData.getInternalUrl();
            MenuAction menuAction = new MenuAction(key);
            menuAction.navigationData = navData;
            navView.setButtonConfig(menuAction);
        }
    }

    public int getCachedSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    /**
     * Taking the minimum keeps bindNavItems in bounds while the two lists differ in size.
     */
    public int getNavItemCount() {
        return Math.min(navViews.size(), navItems.size());
    }

    public int getOrientation() {
        return navContainer.getOrientation();
    }

    /**
     * Hides both cards when there is no view or neither colour is set. A card whose colour is null
     * is hidden on its own. If the view has not been laid out yet (width 0), this registers a
     * HighlightLayoutListener and returns without changing the cards.
     */
    public final void updateHighlight(BelsatroNavigationView view) {
        if (view == null || (startHighlightColor == null && endHighlightColor == null)) {
            startHighlightCard.setVisibility(View.GONE);
            endHighlightCard.setVisibility(View.GONE);
            return;
        }

        if (view.getWidth() <= 0) {
            view.addOnLayoutChangeListener(new HighlightLayoutListener(this, view));
            return;
        }

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        if (startHighlightColor != null) {
            // Horizontal: the start card sits at the top and the end card at the bottom, each
            // padding narrower on both sides. A 120 px entry with padding 8 gives 104.
            if (navContainer.getOrientation() == LinearLayout.HORIZONTAL) {
                BelsatroUtil.view(startHighlightCard)
                        .setGravity(Gravity.TOP)
                        .setVisibility(VISIBLE);
                animateCardWidth(startHighlightCard, width - (highlightPadding * 2));
            } else {
                // Vertical: the start card sits at the left, the end card at the right, and each
                // is one padding shorter than the entry. A 48 px entry with padding 8 gives 40,
                // and the offset of half a padding leaves 4 px above and below.
                BelsatroUtil.view(startHighlightCard)
                        .setGravity(Gravity.LEFT)
                        .setVisibility(VISIBLE);
                animateCardExtent(startHighlightCard, height - (highlightPadding));
            }
            startHighlightCard.setCardBackgroundColor(startHighlightColor);
            animateHighlight(startHighlightCard, view);
        } else {
            startHighlightCard.setVisibility(GONE);
        }

        if (endHighlightColor != null) {
            if (navContainer.getOrientation() == LinearLayout.HORIZONTAL) {
                BelsatroUtil.view(endHighlightCard)
                        .setGravity(Gravity.BOTTOM)
                        .setVisibility(VISIBLE);
                animateCardWidth(endHighlightCard, width - (highlightPadding * 2));
            } else {
                BelsatroUtil.view(endHighlightCard)
                        .setGravity(Gravity.RIGHT)
                        .setVisibility(VISIBLE);
                animateCardExtent(endHighlightCard, height - (highlightPadding));
            }
            endHighlightCard.setCardBackgroundColor(endHighlightColor);
            animateHighlight(endHighlightCard, view);
        } else {
            endHighlightCard.setVisibility(GONE);
        }

        // Set last, so the animation calls above still see the previous value when choosing their
        // duration.
        selectedView = view;
    }

    public void setDefaultHeight(int height) {
        defaultHeight = height;
    }

    /**
     * In a vertical container the footer is wrapped in an inflated holder, and this.footer keeps
     * the holder. That lets a later call remove the wrapper together with its content. In a
     * horizontal container the view is stored as is.
     */
    public void setFooter(View footer) {
        if (this.footer != null) {
            navContainer.removeView(this.footer);
        }
        int orientation = getOrientation();
        if (orientation == LinearLayout.VERTICAL) {
            LinearLayout holder = (LinearLayout) LayoutInflater.from(getContext()).inflate(2131558699, navContainer, false);
            holder.setOrientation(orientation);
            this.footer = holder;
            FrameLayout content = holder.findViewById(2131362749);
            content.addView(footer);
        } else {
            this.footer = footer;
        }
        // The footer is appended after every current child of navContainer.
        addToContainer(this.footer, navContainer.getChildCount());
    }

    public void setHeader(View header) {
        if (this.header != null) {
            navContainer.removeView(this.header);
        }
        this.header = header;
        // Goes right after the profile view when there is one, otherwise first.
        addToContainer(header, profileView != null ? 1 : 0);
    }

    public void setHighlightPadding(int padding) {
        this.highlightPadding = padding;
    }

    /**
     * Sets the width of the entry container, not of this layout.
     */
    public void setMaxWidth(int width) {
        BelsatroUtil.view(navContainer)
                .setViewWidth(width);
    }

    /**
     * A null block, or one with no entries, is ignored and the current entries stay. Clearing
     * navItems and syncing first removes every entry view. The second sync then rebuilds them
     * after the profile view and header, under the new orientation and style.
     */
    public void setNavigationBlock(BelsatroNavigationBlockData navigationBlock) {
        if (navigationBlock == null || navigationBlock.getNavList() == null || navigationBlock.getNavList().isEmpty()) {
            return;
        }

        navItems.clear();

        syncNavViews();
        bindNavItems();

        if (navigationBlock.getOrientation() != null) {
            // Any orientation string other than "horizontal" selects vertical.
            setOrientation(navigationBlock.getOrientation().equals("horizontal") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
        setStyle(navigationBlock.getStyle());

        // An empty colour string sets that highlight colour to null, which hides its card in
        // updateHighlight.
        String highlightA = navigationBlock.getStartHighlightColor();
        if (!StringUtils.isEmpty(highlightA)) {
            this.startHighlightColor = ColorUtils.parseColor(highlightA);
        } else {
            this.startHighlightColor = null;
        }

        String highlightB = navigationBlock.getEndHighlightColor();
        if (!StringUtils.isEmpty(highlightB)) {
            this.endHighlightColor = ColorUtils.parseColor(highlightB);
        } else {
            this.endHighlightColor = null;
        }

        // The profile view is created at most once, at index 0, and only when the style modifier
        // is "profile". Later blocks without that modifier leave it in place.
        if (profileView == null && style != null && "profile".equals(style.getModifier())) {
            profileView = new ProfileView(getContext());
            profileView.setParentStyle(style);
            addToContainer(profileView, 0);
        }
        // Header and footer are replaced only when the block supplies them; otherwise the previous
        // ones remain.
        if (navigationBlock.getHeader() != null) {
            BelsatroArticleView view = new BelsatroArticleView(getContext());
            view.bindArticle(navigationBlock.getHeader());
            setHeader(view);
        }
        if (navigationBlock.getFooter() != null) {
            BelsatroArticleView view = new BelsatroArticleView(getContext());
            view.bindArticle(navigationBlock.getFooter());
            setFooter(view);
        }

        navItems.addAll(navigationBlock.getNavList());

        syncNavViews();
        bindNavItems();
    }

    /**
     * Stored for views created later and applied to every existing view.
     */
    public void setOnNavigationDataListener(menu.NavigationDataListener navigationDataListener) {
        this.navigationDataListener = navigationDataListener;
        if (navViews != null && !navViews.isEmpty()) {
            for (BelsatroNavigationView item : navViews) {
                item.setOnNavigationClickListener(navigationDataListener);
            }
        }
    }

    /**
     * Items are centred across the axis. Only the scroll bar along the new axis is enabled, and
     * only while scrolling is enabled; otherwise the bars are left unchanged.
     */
    public void setOrientation(int orientation) {
        navContainer.setOrientation(orientation);
        if (navViews != null && !navViews.isEmpty()) {
            for (BelsatroNavigationView navView : navViews) {
                navView.setOrientation(orientation);
            }
        }

        navContainer.setGravity(orientation == LinearLayout.HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

        if (scrollingEnabled) {
            if (orientation == LinearLayout.HORIZONTAL) {
                scrollView.setHorizontalScrollBarEnabled(true);
                scrollView.setVerticalScrollBarEnabled(false);
            } else {
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        scrollView.setScrollingEnabled(scrollingEnabled);
    }

    /**
     * Picks the first item that equals navigationData. A null argument or no match selects -1,
     * which clears the selection and hides the highlight.
     */
    public void setSelectedNavigation(BelsatroNavigationData navigationData) {
        if (navigationData == null) {
            setSelectedNavigationIndex(-1);
            return;
        }

        int selectedIndex = -1;
        for (int i = 0; i < navItems.size(); i++) {
            BelsatroNavigationData data = navItems.get(i);
            if (navigationData.equals(data)) {
                selectedIndex = i;
                break;
            }
        }
        setSelectedNavigationIndex(selectedIndex);
    }

    /**
     * Matches the key against each item's internal URL, first match winning. An empty key or no
     * match clears the selection.
     */
    public void setSelectedNavigationByKey(String key) {
        if (StringUtils.isEmpty(key)) {
            setSelectedNavigationIndex(-1);
            return;
        }
        int selectedIndex = -1;
        for (int i = 0; i < navItems.size(); i++) {
            BelsatroNavigationData item = navItems.get(i);
            if (StringUtils.isEqual(key, item.getInternalUrl())) {
                selectedIndex = i;
                break;
            }
        }
        setSelectedNavigationIndex(selectedIndex);
    }

    /**
     * Returning on an unchanged index keeps repeated calls from restarting the highlight
     * animation. An index with no matching view leaves viewToHighlight null, so updateHighlight
     * hides the cards.
     */
    public void setSelectedNavigationIndex(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }

        this.selectedIndex = selectedIndex;
        BelsatroNavigationView viewToHighlight = null;

        for (int i = 0; i < navViews.size(); i++) {
            BelsatroNavigationView navView = navViews.get(i);
            if (navView == null) {
                continue;
            }
            boolean selected = selectedIndex == i;
            navView.setSelected(selected);
            if (selected) {
                viewToHighlight = navView;
            }
        }

        updateHighlight(viewToHighlight);
    }

    /**
     * Unlike the other selection methods, a view that is not an entry is ignored instead of
     * clearing the selection.
     */
    public void setSelectedView(BelsatroNavigationView selectedView) {
        int viewIndex = -1;
        for (int i = 0; i < navViews.size(); i++) {
            BelsatroNavigationView navView = navViews.get(i);
            if (navView != null && navView.equals(selectedView)) {
                viewIndex = i;
                break;
            }
        }
        if (viewIndex < 0) {
            return;
        }
        setSelectedNavigationIndex(viewIndex);
    }

    /**
     * A positive style height is treated as dp and converted to pixels. Otherwise defaultHeight is
     * used. Layout params must already exist, because their height is written directly. The items
     * are rebound afterwards so they receive the new style.
     */
    public void setStyle(BelsatroStyle style) {
        this.style = style;
        Integer height = null;
        BelsatroRectangle padding = null;
        if (style != null) {
            padding = style.getPadding();
            int viewHeight = style.getHeight();
            if (viewHeight > 0) {
                height = BelsatroUtil.view().dpToPx(viewHeight);
            }
        }
        if (height != null) {
            getLayoutParams().height = height;
        } else {
            getLayoutParams().height = defaultHeight;
        }
        BelsatroUtil.view(this)
                .applyBackgroundColor(style)
                .applyPadding(padding);

        bindNavItems();
    }

    /**
     * From here on, the highlight animations return early and entry clicks go to
     * pageChangeCallback, replacing any listener set earlier.
     */
    public void setViewPager(ViewPager2 viewPager2) {
        viewPager = viewPager2;
        viewPager2.registerOnPageChangeCallback(viewPagerCallback);
        setOnNavigationDataListener(pageChangeCallback);
    }
}
