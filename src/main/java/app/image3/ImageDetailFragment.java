/*
 * Shows one image with its title and description in a bottom sheet. onContentViewCreated binds the
 * views and takes the image id from the arguments or the saved bundle. It then collapses the sheet
 * and, when a shared-element enter transition is pending, hides the sheet until
 * FadeTransitionListener fades it in. loadContent asks a cache entry for the image data and hands
 * the results to ImageDetailListener, which reads imageId and fills this fragment's fields and
 * views. loadContent therefore relies on imageId already being set by onContentViewCreated.
 */
package app.image3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ortiz.touchview.TouchImageView;


import analytics.AnalyticsEvent;
import app.auth.ui.ContentFragment;
import app.base.BaseActivity;
import app.ui2.ClickDispatcher;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.CacheEntry;
import data.loader.CacheFactory;

public class ImageDetailFragment extends ContentFragment {
    public static final int INITIAL_STATE = 0;
    public String description;
    public TextView descriptionView;
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 4);
    public View imageContainer;
    public String imageId = null;
    /**
     * Makes sure the fade listener is added to the enter transition at most once per fragment
     * instance.
     */
    private boolean enterTransitionHandled = false;
    public TouchImageView imageView;
    public ProgressBar progressBar;
    public String title;
    public TextView titleView;

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        CacheEntry entry = CacheFactory.imageHelper(this.imageId);
        entry.dataCallback = new ImageDetailListener(this);
        entry.refreshFromDatabase(true);
    }

    /**
     * Returns true when either text is non-empty; for example, an empty title with description "x"
     * gives true, and only both null or empty give false. The result is logged before it is
     * returned.
     */
    public final boolean hasImageTexts() {
        boolean hasTexts;
        if (!TextUtils.isEmpty(this.title) || !TextUtils.isEmpty(this.description)) {
            hasTexts = true;
        } else {
            hasTexts = false;
        }

        this.logDebug("showImageTexts: %s", hasTexts);
        return hasTexts;
    }

    @Override
    public final int getLayoutId() {
        return 2131558746;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        this.imageContainer = view.findViewById(2131362620);
        this.titleView = (TextView) view.findViewById(2131362624);
        this.descriptionView = (TextView) view.findViewById(2131362623);
        TouchImageView imageView = (TouchImageView) view.findViewById(2131362622);
        this.imageView = imageView;
        this.progressBar = (ProgressBar) view.findViewById(2131362625);
        BelsatroUtil.color().setupSpinnerColorResource(this.progressBar, 2131099732);
        imageView = this.imageView;
        ClickDispatcher clickListener = this.clickListener;
        imageView.setOnClickListener(clickListener);
        // 8 is View.GONE, so the sheet stays hidden until the listener finds a title or
        // description.
        this.imageContainer.setVisibility(8);
        // Fragment arguments take priority over the saved bundle, which is used only when
        // getArguments() returns null.
        Bundle arguments = bundle;
        if (this.getArguments() != null) {
            arguments = this.getArguments();
        }

        if (arguments != null) {
            this.imageId = arguments.getString("intent_image_id");
        }

        View container = this.imageContainer;
        BottomSheetBehavior behavior = BottomSheetBehavior.from(container);
        SheetCallback sheetCallback = new SheetCallback(this, 0);
        behavior.addBottomSheetCallback(sheetCallback);

        // The peek height is the dimension scaled by 1.4 and truncated, so 50 px becomes 70. State
        // 4 is STATE_COLLAPSED. SheetCallback index 0 does nothing on slide.
        behavior.setPeekHeight((int) ((double) BelsatroSdk.getDimensionRes(2131165431) * 1.4D));
        behavior.setState(4);
        // The cast assumes the host activity is a BaseActivity.
        Activity activity = (BaseActivity) this.getActivity();
        if (activity != null) {
            Transition enterTransition = activity.getWindow().getSharedElementEnterTransition();
            // The container is hidden only when a shared-element transition with a positive
            // duration will still run for this first view creation. Otherwise it keeps full alpha.
            if (bundle == null && !this.enterTransitionHandled && enterTransition != null
                    && enterTransition.getDuration() > 0L) {
                this.enterTransitionHandled = true;
                // Zero alpha keeps the sheet invisible while the transition runs; the listener
                // animates it back on end, cancel or pause.
                this.imageContainer.setAlpha(0.0F);
                enterTransition.addListener(new FadeTransitionListener(this));
            }
        }

        // The analytics event is sent only when an image id was found.
        if (!TextUtils.isEmpty(this.imageId)) {
            AnalyticsEvent event = new AnalyticsEvent("image");
            event.setActions("open", "close");
            event.putParam("id", this.imageId);
            event.send(this);
        }

    }

    @Override
    public final void handleBackPress() {
        // The sheet is made transparent at once, before the base class handles the back press.
        this.imageContainer.setAlpha(0.0F);
        super.handleBackPress();
    }
}
