/*
 * Shows a screen where the user crops an image and edits its title and description before the
 * result is dispatched. The arguments read in onContentViewCreated decide the mode. A passed image
 * URI means a new image to crop; otherwise a participant key or an image id makes loadContent fill
 * the form from Realm through ImageDataLoader. Orientation changes swap the portrait and landscape
 * control panels, and closing the content hands the bitmap and texts to a background task.
 */
package app.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belsatro.sdk.R;
import com.canhub.cropper.CropImageView;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;


import app.auth.ui.ContentFragment;

import app.callback.DispatchRunnable;

import work.WorkCompletion;

public class ImageUploadFragment extends ContentFragment {
    public static final int DEFAULT_ID = 0;

    public EditText descriptionInput;
    public CropImageView cropView;
    public EditText titleInput;
    public ProgressBar progressBar;

    public String participantKey;
    public String imageId;

    /**
     * Event id dispatched on back press; it stays 404 unless the arguments carry one.
     */
    public int requestId = 404;

    /**
     * Kind 0 callback that ImageDataLoader attaches to both of its image requests, so the
     * downloaded file comes back to this screen.
     */
    public final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this, 0);

    public Uri imageUri;
    public View portraitPanel;
    public View landscapePanel;

    /**
     * These defaults differ from the argument defaults: with no arguments bundle the title stays
     * hidden, while a bundle without the key shows it.
     */
    public boolean allowTitle = false;
    public boolean allowText = true;

    @Override
    public void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // A URI takes priority over a participant key, which takes priority over an image id; with
        // none of the three, nothing is loaded.
        if (this.imageUri != null) {
            Context context = getContext();
            if (context != null) {
                ContentResolver cR = context.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String fileType = mime.getExtensionFromMimeType(cR.getType(this.imageUri));
                if (this.imageUri != null) {
                    logVerbose("[%s]fileType[%s]", this.imageUri.getPath(), fileType);
                }

                // A video is not handled here; the screen hides its progress bar and closes.
                if (fileType != null && fileType.endsWith("mp4")) { // Video
                    progressBar.setVisibility(View.GONE);
                    finishActivity();
                } else {
                    // Any other type, including an unknown one, goes to a background
                    // WorkCompletion task.
                    workService.execute2(new WorkCompletion(this, 11));
                }
            }
        } else if (!TextUtils.isEmpty(this.participantKey)) {
            logVerbose("Update ContestParticipant");
            // Mode 2 looks up the participant by key, and mode 3 fills the title and starts the
            // image download from the result.
            BelsatroRealmHelper.read(new ImageDataLoader(this, 2))
                    .onResult(new ImageDataLoader(this, 3))
                    .runTransactionAsync();
        } else if (!TextUtils.isEmpty(this.imageId)) {
            logVerbose("Update ImageData");
            BelsatroRealmHelper.transaction(new ImageDataLoader(this, 0))
                    .onResult(new ImageDataLoader(this, 1))
                    .runTransactionAsync();
        }
    }

    @Override
    public void onContentClosed() {
        final String title = BelsatroUtil.text().getText(titleInput);
        final String description = BelsatroUtil.text().getText(descriptionInput);

        Bitmap bitmap = null;
        if (imageUri != null) {
            // The cropped bitmap is taken only when an image URI was passed; otherwise null goes
            // on with the texts.
            bitmap = cropView.getCroppedImage();
        }

        workService.execute2(new DispatchRunnable(this, bitmap, title, description, 8));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logVerbose("onConfigurationChanged orientation[%s]", newConfig.orientation);
        updateOrientationPanels(newConfig.orientation);
        // After the panels and the root orientation change, the crop view is reset to fill its
        // parent, then a redraw is scheduled.
        ViewGroup.LayoutParams lp = cropView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cropView.setLayoutParams(lp);
        cropView.postInvalidate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_screen_upload;
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View view) {
        progressBar = view.findViewById(R.id.upload_progress);
        cropView = view.findViewById(R.id.upload_crop);
        cropView.setImageResource(R.mipmap.ic_launcher);
        cropView.setAutoZoomEnabled(true);

        titleInput = view.findViewById(R.id.title);
        descriptionInput = view.findViewById(R.id.description);
        portraitPanel = view.findViewById(R.id.crop_controls_portrait);
        view.findViewById(R.id.crop_rotate_left_portrait).setOnClickListener(new CropControlClickListener(this, 0));
        view.findViewById(R.id.crop_rotate_right_portrait).setOnClickListener(new CropControlClickListener(this, 1));
        view.findViewById(R.id.crop_reset_portrait).setOnClickListener(new CropControlClickListener(this, 2));
        landscapePanel = view.findViewById(R.id.crop_controls_landscape);
        view.findViewById(R.id.crop_rotate_left_landscape).setOnClickListener(new CropControlClickListener(this, 3));
        view.findViewById(R.id.crop_rotate_right_landscape).setOnClickListener(new CropControlClickListener(this, 4));
        view.findViewById(R.id.crop_reset_landscape).setOnClickListener(new CropControlClickListener(this, 5));

        // Panels are set for the orientation at creation; later changes arrive through
        // onConfigurationChanged.
        final int currentOrientation = view.getContext().getResources().getConfiguration().orientation;
        updateOrientationPanels(currentOrientation);

        final Bundle arguments = this.arguments;
        if (arguments != null) {
            imageId = arguments.getString("intent_image_id");
            String uriData = arguments.getString("intent_image_uri_data");
            // The URI arrives as a string argument and is parsed back here; when it is absent,
            // loadContent falls back to the participant key or image id.
            imageUri = uriData != null ? Uri.parse(uriData) : null;
            participantKey = arguments.getString("intent_participant_key");
            requestId = arguments.getInt("intent_select_image_request_id", 404);
            allowTitle = arguments.getBoolean("intent_allow_title", true);
            allowText  = arguments.getBoolean("intent_allow_text", true);
        }

        logVerbose("UploadImageActivity: uri[%s]", this.imageUri);

        this.cropView.setShowCropOverlay(this.imageUri != null);
        // This runs after updateOrientationPanels, so the portrait panel's visibility depends only
        // on whether an image URI was passed.
        view.findViewById(R.id.crop_controls_portrait).setVisibility(this.imageUri != null ? View.VISIBLE : View.GONE);
        titleInput.setVisibility(allowTitle ? View.VISIBLE : View.GONE);
        descriptionInput.setVisibility(allowText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        // Passes the request id from the arguments, or 404 by default, to the SDK executor.
        BelsatroSdk.instance.executor.dispatchEvent(requestId);
    }

    public void updateOrientationPanels(int orientation) {
        // An orientation other than portrait or landscape hides both panels.
        portraitPanel.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        landscapePanel.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        // The root is cast to LinearLayout: portrait stacks its children vertically, and any other
        // orientation lays them out side by side.
        if (rootView != null) {
            ((LinearLayout) rootView).setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    // Clears zoom, rotation and flips, then sets the crop window to the whole image
    public static void resetCrop(ImageUploadFragment fragment) {
        fragment.cropView.resetCropRect();
    }
}
