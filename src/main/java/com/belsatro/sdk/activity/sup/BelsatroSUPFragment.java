/*
 * Screen for composing a SUP. It reads the SUP record from Realm using the "intent_sup_key"
 * argument, then fetches its article JSON into SUPHelper, and closes the screen if either step
 * fails. Once the article is loaded, updateContent sets up the image list and the done button. The
 * user can type text, pick images through request id 7005, or paste a video link, which is checked
 * after a short pause and stored in the helper only if it is accepted. The first done press copies
 * the text and images into the helper and shows a preview that shares the same helper. A second
 * press posts the article JSON, and back returns from the preview to editing.
 */
package com.belsatro.sdk.activity.sup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.PickImageListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.article.FetchSingleArticleJSON;
import com.belsatro.sdk.service.web.request.sup.PostSUP;
import com.belsatro.sdk.service.web.request.video.BelsatroVideoUrlCheckRequest;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.adapter.PaddingItemDecoration;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for creating SUP.
 */
public class BelsatroSUPFragment extends BelsatroContentFragment implements OnBackListener {

    /**
     * One helper instance is shared by this editor, the preview fragment and the post request, so
     * each reads what the others have written.
     */
    private final SUPHelper supHelper = new SUPHelper();

    private BelsatroSUPData supData;
    private FetchSingleArticleJSON articleRequest;
    /**
     * Set while a post request is in flight and cleared in its callback.
     */
    private boolean isPublishing = false;

    private BelsatroModifiableImageView profileImage;
    private TextView profileNameText;
    private View editProfileView;
    private RecyclerView imagesRecycler;
    private View addImageButton;
    private EditText postEditText;

    private View textButtonLayout;
    private View imageButtonLayout;
    private View videoButtonLayout;
    private View videoLayout;
    private View imageLayout;

    private EditText videoLinkEditText;
    private String videoUrl;
    private BelsatroVideoView videoView;

    private SUPImageAdapter imageAdapter;
    private BelsatroSUPPreviewFragment previewFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_sup_fragment, container, false);
        // The loading state stays until afterArticleFetch switches to content, because the data
        // arrives through two asynchronous steps.
        startLoadingPhase();
        checkSupData();
        profileImage = findViewById(R.id.belsatro_sup_fragment_profile_image);
        imagesRecycler = findViewById(R.id.belsatro_sup_create_image_recycler);
        profileNameText = findViewById(R.id.belsatro_sup_fragment_profile_name);
        editProfileView = findViewById(R.id.belsatro_sup_fragment_edit_profile_layout);
        editProfileView.setOnClickListener(new OnBelsatroContentClick().setInternalUrl("belsatro://studio/profile"));
        addImageButton = findViewById(R.id.belsatro_sup_fragment_add_image_button);
        // 7005 is the image pick request id shared with the pick listener registration
        addImageButton.setOnClickListener(new OnBelsatroContentClick().setImageRequestID(7005).setMultiSelectAllowed(true));
        textButtonLayout = findViewById(R.id.belsatro_sup_fragment_tab_text);
        imageButtonLayout = findViewById(R.id.belsatro_sup_fragment_tab_image);
        videoButtonLayout = findViewById(R.id.belsatro_sup_fragment_tab_video);

        editTabButton(textButtonLayout, R.string.belsatro_sup_tab_text, R.drawable.belsatro_ic_chat);
        editTabButton(imageButtonLayout, R.string.belsatro_sup_tab_image, R.drawable.belsatro_ic_camera);
        editTabButton(videoButtonLayout, R.string.belsatro_sup_tab_video, R.drawable.belsatro_ic_video_play);

        // All three tabs share one handler, which picks the section to show by view id.
        textButtonLayout.setOnClickListener(v -> onTabClick(v));
        imageButtonLayout.setOnClickListener(v -> onTabClick(v));
        videoButtonLayout.setOnClickListener(v -> onTabClick(v));

        videoLinkEditText = findViewById(R.id.belsatro_sup_fragment_video_link_edit_text);
        videoLinkEditText.addTextChangedListener(videoLinkChangeTextWatcher);

        videoView = layout.findViewById(R.id.belsatro_sup_fragment_video_view);
        videoLayout = findViewById(R.id.belsatro_sup_fragment_video_layout);
        imageLayout = findViewById(R.id.belsatro_sup_fragment_image_layout);
        postEditText = findViewById(R.id.belsatro_sup_fragment_edit_text);

        // The editor opens on the image tab.
        onTabClick(imageButtonLayout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered on each resume and removed only in onDestroy. Its id has to
        // match the 7005 set on addImageButton, or picked images never arrive here.
        BelsatroSettings.image().addImagePickListener(7005, selectImageListener);
        updateProfile();
    }

    @Override
    protected void updateContent(@NonNull final BelsatroScreenActivity activity, @Nullable Bundle bundle) {
        // Nothing is set up until both the SUP record and its article JSON are loaded.
        if (supData == null || supHelper.getArticleJson() == null) {
            return;
        }
        if (imageAdapter == null) { // Initialise with first iteration
            imageAdapter = new SUPImageAdapter(activity);
            imageAdapter.setEdit(true);
            imagesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            imagesRecycler.setAdapter(imageAdapter);
            // The decoration is added only once, together with the adapter. Adding it again on a
            // later update would stack the padding.
            imagesRecycler.addItemDecoration(new PaddingItemDecoration(
                    getResources().getDimension(R.dimen.margin_one),
                    imageAdapter.getColumnCount(),
                    2
            ));
        }
        // The done button opens the preview first; showPreview later changes its label to publish.
        setBackAfterOk(false);
        setHasDoneButton(true);
        setDoneButtonText(BelsatroSettings.getString(R.string.belsatro_sup_preview));
    }

    private final TextWatcher videoLinkChangeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit cancels the pending check and schedules a new one 400 ms later. Typing a
            // link quickly therefore triggers a single check for the final text.
            videoUrl = s.toString();
            videoView.setLoading(true);
            BelsatroWorkService.cancelDelayedUiTask(checkUrl);
            BelsatroWorkService.runOnUiThreadDelayed(checkUrl, 400);
        }
    };

    /**
     * Reads videoUrl when it runs, so it checks the latest text, not the text from when it was
     * scheduled.
     */
    private final Runnable checkUrl = () -> {
        d("checkUrl: %s", videoUrl);
        checkVideoUrl(videoUrl);
    };

    /**
     * Shows the preview on first press; when the preview is shown, publishes the SUP.
     */
    @Override
    public void onOkClick() {
        // Ignores presses while a post request is running, so the SUP cannot be posted twice.
        if (isPublishing) return;
        if (previewFragment == null) {
            showPreview();
            BelsatroUtil.text().hideKeyboard(postEditText);
        } else {
            // Removes article_key from the helper's JSON object itself, not from a copy, before
            // posting; the SUP key is passed separately.
            supHelper.getArticleJson().remove("article_key");
            d("PostSUP: \n%s", supHelper.getArticleJson());
            startLoadingPhase();
            isPublishing = true;
            new PostSUP(supData.getKey(), supHelper.getArticleJson())
                    .setOnAfterRequestListener(b -> {
                        // Both outcomes leave the loading state and clear the flag. Failure shows
                        // a toast and stays on the preview, so the user can press publish again.
                        startContentPhase();
                        isPublishing = false;
                        if (b) {
                            finish();
                        } else {
                            Toast.makeText(getContext(), BelsatroSettings.getString(R.string.belsatro_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .runRequest();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the preview is open, back returns to the editor and is consumed. Otherwise false
        // lets the default back handling run.
        if (previewFragment != null) {
            showEdit();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BelsatroSettings.image().removeImagePickListener(7005, selectImageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Retrieve {@link BelsatroSUPData} object.
     */
    private void checkSupData() {
        Bundle bundle = getArguments();
        // The SUP key comes only from the arguments, so the screen cannot work without them and
        // closes.
        if (bundle == null) {
            finish();
            return;
        }
        final String supKey = bundle.getString("intent_sup_key");
        BelsatroRealmHelper.read(realm -> {
            BelsatroSUPData data = BelsatroSUPData.getSup(realm, supKey);
            if (data != null) {
                // copyFromRealm makes an unmanaged copy, so supData can still be used after the
                // read transaction ends.
                supData = realm.copyFromRealm(data);
            }
        }).onAfterTransaction(b -> {
                    // Closes the screen if the read failed or no SUP has that key; otherwise it
                    // moves on to fetching the article.
                    if (!b || supData == null) {
                        finish();
                    } else {
                        fetchSUPArticle();
                    }
        }).runTransactionAsync();
    }

    /**
     * Fetch the article related to the SUP.
     */
    private void fetchSUPArticle() {
        if (supData == null) return;
        String articleKey = supData.getArticleKey();
        articleRequest = new FetchSingleArticleJSON(articleKey);
        // The request is kept in a field so afterArticleFetch can read its JSON response.
        articleRequest.setOnAfterRequestListener(b -> afterArticleFetch(b));
        articleRequest.runRequest();
    }

    /**
     * Callback for article fetching.
     *
     * @param isSuccessful If article fetching is successful, show the content; otherwise finish.
     */
    private void afterArticleFetch(boolean isSuccessful) {
        if (!isSuccessful || articleRequest == null) {
            finish();
        } else {
            // Stores the JSON first, so updateContent gets past its guard and sets up the editor.
            supHelper.setArticleJson(articleRequest.getJsonResponse());
            startContentPhase();
            updateContent();
        }
    }

    /**
     * Opens preview fragment.
     */
    private void showPreview() {
        // Repeated calls do nothing while a preview is already shown.
        if (previewFragment != null) return;
        // Copies the current text and images into the helper before the preview reads it.
        updateHelperData();
        previewFragment = new BelsatroSUPPreviewFragment();
        previewFragment.setSupHelper(supHelper);
        // The preview is pushed onto the back stack, and showEdit removes it with popBackStack.
        addOnTop(previewFragment, true);
        setDoneButtonText(BelsatroSettings.getString(R.string.belsatro_sup_publish));
    }

    /**
     * Returns to edit screen.
     */
    private void showEdit() {
        if (previewFragment == null) return;
        popBackStack();
        // Clearing the reference sends the next done press back to showPreview.
        previewFragment = null;
        setDoneButtonText(BelsatroSettings.getString(R.string.belsatro_sup_preview));
    }

    private void updateHelperData() {
        supHelper.setText(postEditText.getText().toString());
        List<BelsatroImageData> list = new ArrayList<>();
        // Copies the adapter's items in display order into a new list for the helper.
        for (int i = 0; i < imageAdapter.getRealItemCount(); i++) {
            list.add(imageAdapter.getItem(i));
        }
        supHelper.setImages(list);
    }

    /**
     * Update profile data.
     */
    private void updateProfile() {
        BelsatroMyProfile profile = BelsatroSDK.getMyProfile().getData();
        // If there is no profile data, the header keeps its current contents.
        if (profile != null) {
            profile.getImageChooser().to(profileImage);
            profileNameText.setText(profile.getFullName());
        }
    }

    /**
     * Only picked images change anything; start, failure and cancel events are ignored.
     */
    private final PickImageListener selectImageListener = new PickImageListener() {

        @Override
        public void onImageUploadFailed() {

        }

        @Override
        public void onImageUploadStarted() {
        }

        @Override
        public void onImagePicked(@Nullable String imageUrl) {
            addImage(imageUrl);
        }

        @Override
        public void onMultipleImagesPicked(String[] imageUrls) {
            // Each picked image is added in the order received.
            for (String imageUrl : imageUrls) {
                addImage(imageUrl);
            }
        }

        @Override
        public void onImagePickCanceled() {
        }

    };

    private void addImage(String imageUrl) {
        // Looks up image data for the picked URL and appends it. The whole list is redrawn after
        // each addition.
        BelsatroImageData data = (BelsatroImageData) BelsatroSDK.getImage(imageUrl).getData();
        imageAdapter.add(data);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Setup tab button contents.
     * Called on fragment create to setup tab buttons.
     */
    private void editTabButton(View layout, @StringRes int textId, @DrawableRes int iconId) {
        TextView textView = layout.findViewById(R.id.belsatro_sup_tab_text);
        ImageView imageView = layout.findViewById(R.id.belsatro_sup_tab_image);
        textView.setText(textId);
        imageView.setImageResource(iconId);
    }

    /**
     * Handles tab button's click.
     */
    private void onTabClick(final View v) {
        // After 300 ms every tab is enabled again except the one clicked, so the current tab
        // cannot be selected twice.
        BelsatroWorkService.runOnUiThreadDelayed(() -> {
            textButtonLayout.setEnabled(true);
            videoButtonLayout.setEnabled(true);
            imageButtonLayout.setEnabled(true);
            v.setEnabled(false);
        }, 300);
        int id = v.getId();
        if (id == R.id.belsatro_sup_fragment_tab_image) {
            imageLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
        } else if (id == R.id.belsatro_sup_fragment_tab_video) {
            videoLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        } else if (id == R.id.belsatro_sup_fragment_tab_text) {
            // The text tab hides both sections and leaves only the text field.
            imageLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Check video URL is it supported.
     */
    private void checkVideoUrl(String url) {
        // A link must first match the local video pattern, and only then is it checked by a
        // network request. Either failure clears the video, so the helper never keeps a rejected
        // link.
        if (BelsatroUtil.link().isVideoUrl(url)) {
            new BelsatroVideoUrlCheckRequest(url).setOnAfterRequestListener(isVideoUrl -> {
                d("isVideoUrl: %s", isVideoUrl);
                if (isVideoUrl) {
                    setVideoUrl(url);
                } else {
                    clearVideo();
                }
            }).runRequest();
        } else {
            clearVideo();
        }
    }

    /**
     * Set video URL that we want to use in SUP.
     */
    private void setVideoUrl(String url) {
        // Stores the accepted link in the helper, then ends the loading state and shows it as
        // external video data.
        supHelper.setVideoUrl(url);
        BelsatroVideoData videoData = new BelsatroVideoData();
        videoData.setExternal_link(url);
        videoView.setLoading(false);
        videoView.setVideoData(videoData);
    }

    /**
     * Clears everything related to video in SUP.
     */
    private void clearVideo() {
        // Clearing the helper's link means a rejected or empty URL is left out of what is
        // published.
        supHelper.setVideoUrl(null);
        videoView.setLoading(false);
        videoView.setVideoData(null);
    }

}
