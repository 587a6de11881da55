/*
 * Shows one stored image full-screen in a zoomable view, with a bottom sheet holding its title and
 * text. The image ID comes from the fragment arguments or saved state. The overridden
 * updateContent(screen, extras) reads the matching Realm record, starts loading the large image
 * behind a spinner, and registers a change listener so later record changes re-run it.
 * updateImageInfo reads the record again and fills the texts; when no record exists it requests
 * one from the server, and on success both steps run again. Tapping the image slides the sheet in
 * or out, but only while a title or message is present.
 */
package com.belsatro.sdk.activity.content.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.web.request.image.FetchImageData;
import com.belsatro.sdk.util.AnimationEndListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ortiz.touchview.TouchImageView;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;

public class BelsatroImageFragment extends BelsatroContentFragment {

    private View bottomBar;
    private TextView imageTitleText, imageMessageText;
    private TouchImageView image;
    /**
     * Stays null when neither arguments nor saved state carry an ID; analytics are then skipped
     * and the Realm lookups receive null.
     */
    private String imageID = null;

    private ProgressBar largeImageSpinner;

    /**
     * Cached copies of the record's texts, written only in update(); showImageTexts() decides
     * sheet visibility from these rather than from the TextViews.
     */
    private String imageTitle, imageMessage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.simple_image_activity, container, false);

        bottomBar = root.findViewById(R.id.image_activity_bottom_control_layout);
        imageTitleText = root.findViewById(R.id.image_fragment_image_text_title);
        imageMessageText = root.findViewById(R.id.image_fragment_image_text);
        image = root.findViewById(R.id.image_fragment_image);
        largeImageSpinner = root.findViewById(R.id.image_fragment_large_image_loading_progressbar);

        BelsatroUtil.color().setupSpinnerColorResource(largeImageSpinner, R.color.belsatro_primary);

        image.setOnClickListener(onImageClick);
        // The sheet starts hidden; update() makes it visible once the record supplies a title or
        // message.
        bottomBar.setVisibility(View.GONE);

        // Arguments win over saved state, so a restored fragment still reads its original
        // arguments first.
        Bundle data = getArguments() != null ? getArguments() : savedInstanceState;
        if(data != null) {
            imageID = data.getString("intent_image_id");
        }

        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomBar);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Peek height is 1.4 times the dimension resource, truncated by the int cast, e.g. 101px
        // gives 141.4, then 141.
        bottomSheetBehavior.setPeekHeight((int) (getResources().getDimensionPixelSize(R.dimen.image_activity_bottom_peek) * 1.4));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


        // Runs before updateContent so the sheet's alpha is already 0 when update() may make it
        // visible during the enter transition.
        handleTransition();

        updateContent();
        analyticsLogOpen();
        return root;

    }

    private void analyticsLogOpen() {

        // An empty or null ID logs nothing.
        if(!TextUtils.isEmpty(imageID)) {

            BelsatroAnalytic.event("image")
                    .setAction("open", "close")
                    .addData("id", imageID)
                    .startObservingLifecycle(this);

        }

    }

    @Override
    protected void updateContent(BelsatroScreenActivity screen, Bundle extras) {

        // Runs on the UI thread because the callback touches the spinner and image view.
        BelsatroRealmHelper.read(realm -> {

            BelsatroImageData imageInfo = BelsatroImageData.getImage(realm, imageID);
            // Any later change to this record re-runs updateContent, reloading the image and
            // texts.
            if(imageInfo != null) imageInfo.addChangeListener(realmChangeListener);

            if(imageInfo != null) {

                ImageChooser imageChooser = imageInfo.getImageChooser(BelsatroImageSize.LARGE)
                        .useDefaultResource(false).setImageServiceListener((consumer, bitmap, error) -> {
                    // The spinner is hidden whenever the callback fires, including when an error
                    // is passed.
                    d("[%s]large image ready", consumer);
                    largeImageSpinner.setVisibility(View.GONE);
                });

                // The spinner is only shown when is reports no image yet for this chooser, so an
                // already available image appears without it.
                if(!is.hasImage(imageChooser)) {
                    largeImageSpinner.setVisibility(View.VISIBLE);
                }

                is.setImage(imageChooser, image);
            }

            // Called even when the record is missing, because update() is what triggers the server
            // fetch in that case.
            updateImageInfo();

        }).runOnUiThread();
    }

    private View.OnClickListener onImageClick = v -> {

        if(!showImageTexts()) return;

        // A gone sheet means this tap should show it; any other state hides it.
        boolean visibility = bottomBar.getVisibility() == View.GONE;
        toggleImageInfo(visibility);

    };

    private boolean showImageTexts() {

        // show is true only when both texts are empty, so the method returns true when either
        // exists, e.g. an empty title with message "Hi" returns true.
        boolean show = !(!TextUtils.isEmpty(imageTitle) || !TextUtils.isEmpty(imageMessage));
        d("showImageTexts: %s", !show);
        return !show;
    }

    private void toggleImageInfo(boolean animateShow) {

        // Repeated here so direct callers cannot show an empty sheet.
        if(!showImageTexts()) return;

        if(animateShow) {

            bottomBar.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(bottomBar.getContext(), R.anim.slide_in_bottom);
            bottomBar.startAnimation(slide);

        } else {

            Animation slide = AnimationUtils.loadAnimation(bottomBar.getContext(), R.anim.slide_out_bottom);
            slide.setAnimationListener(new AnimationEndListener(bottomBar));
            bottomBar.startAnimation(slide);

        }

    }

    private void fetchSingleImage(String id) {

        FetchImageData fetch = new FetchImageData(id);
        fetch.setOnAfterRequestListener((result) -> {

            if(result) {

                updateContent();
                updateImageInfo();

            } else {
                w("image fetch error");
            }

        }).runRequest();

    }

    @TargetApi(19)
    private void handleTransition() {

        Activity activity = (BelsatroBaseActivity) getActivity();

        // getSharedElementEnterTransition needs API 21, hence the LOLLIPOP check despite the
        // annotation.
        if(activity != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            final Transition transition = window.getSharedElementEnterTransition();
            // A zero-duration or absent transition leaves the sheet's alpha untouched.
            if(transition != null && transition.getDuration() > 0) {

                // The sheet stays invisible while the shared element animates, then fades to full
                // opacity on end, cancel or pause, so any of these outcomes restores it.
                bottomBar.setAlpha(0);

                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        bottomBar.animate().alpha(1).start();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                        bottomBar.animate().alpha(1).start();
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                        bottomBar.animate().alpha(1).start();
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });

            }

        }

    }


    private void setImageTexts(String title, String message) {

        BelsatroUtil.text(imageTitleText).html(title);
        BelsatroUtil.text(imageMessageText).html(message);

    }

    private void updateImageInfo() {

        // Runs on the UI thread because update() writes to views and may start a fetch.
        BelsatroRealmHelper.transaction(realm -> {

            BelsatroImageData imageData = BelsatroImageData.getImage(realm, imageID);
            update(imageID, imageData);

        }).runOnUiThread();

    }

    private void update(String id, BelsatroImageData imageInfo) {

        // A missing record triggers a server fetch; its success path calls updateContent and
        // updateImageInfo, which reach this method again with the stored record.
        if(imageInfo == null) {

            fetchSingleImage(id);
            return;
        }

        imageTitle = imageInfo.getTitle();
        imageMessage = imageInfo.getImage_text();
        setImageTexts(imageTitle, imageMessage);

        // Only ever shows the sheet here; hiding is left to the tap toggle.
        if(showImageTexts()) {
            bottomBar.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void pressBack() {

        // Hides the sheet before the base back handling runs.
        bottomBar.setAlpha(0);
        super.pressBack();

    }

    /**
     * Kept as a field so the same listener instance is passed each time it is registered.
     */
    private RealmChangeListener<RealmModel> realmChangeListener = model -> {
        d("onRealmChange");
        updateContent();
    };


}
