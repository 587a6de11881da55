/*
 * Shows a picked or stored image in a crop view with title and text fields, then saves what the
 * user edited. onCreateView reads the arguments from UploadIntentBuilder, and updateContent then
 * picks one source in this order: a local URI, a contest participant key or an image ID. Each
 * source ends in setImage, whose loader hands the result to onImageLoadedListener to show the
 * bitmap. On OK, saveImage uses the same order: a local image is cropped, written to disk and sent
 * as an UploadImageRequest, while a participant or image record is edited in Realm and then synced
 * by a command. Going back reports the request code as canceled through BelsatroSettings.
 */
package com.belsatro.sdk.activity.image.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.image.ImageLoadListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.contest.UpdateParticipant;
import com.belsatro.sdk.service.web.request.image.UpdateImage;
import com.belsatro.sdk.service.web.request.image.UploadImageRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.realm.Realm;

import java.io.File;
import java.util.UUID;

public class BelsatroUploadImageFragment extends BelsatroContentFragment {

    /**
     * Identify the stored record to edit. Both are set from the arguments and read again in
     * updateContent and saveImage, where a non-empty participantKey wins over imageID.
     */
    private String imageID, participantKey;
    /**
     * Non-null only for a freshly picked image. updateLocalImageContent replaces it with a local
     * file path, and saveImage overwrites that file with the crop, so this field also decides
     * whether saving uploads a new image.
     */
    private Uri imageUri;


    private ProgressBar spinner;
    private CropImageView cropImageView;
    private EditText imageTitleEdit, imageTextEdit;

    /**
     * Reported back to BelsatroSettings when the user goes back, so the caller can tell which pick
     * was canceled. It stays UNKNOWN_IMAGE_REQUEST when no request ID was put in the arguments.
     */
    private int imageRequestCode = ImageRequestCode.UNKNOWN_IMAGE_REQUEST;

    /**
     * These defaults apply only when there are no arguments; with arguments, a missing allow flag
     * counts as true.
     */
    private boolean isImageTitleAllowed = false;
    private boolean isImageTextAllowed = true;

    // ---------------------------------------------------
    // on image loaded
    // ---------------------------------------------------

    private ImageLoadListener onImageLoadedListener = new ImageLoadListener() {
        @Override
        public void onSuccess(File file) {
            // The bitmap is scaled to the device's maximum texture size so the crop view can draw
            // it.
            final Bitmap imageBitmap = imageService.createHighQualityScaledBitmapFromOriginal(
                    file,
                    imageService.getMaximumTextureSize(),
                    Bitmap.Config.ARGB_8888
            );

            BelsatroWorkService.runOnUiThread(() -> {
                spinner.setVisibility(View.GONE);
                cropImageView.setImageBitmap(imageBitmap);
            });
        }

        @Override
        public void onFail(int code) {

        }

        @Override
        public void onProgress(float index) {

        }
    };

    // ---------------------------------------------------
    // intent builder
    // ---------------------------------------------------

    public static class UploadIntentBuilder {
        /**
         * Every key here must match the one onCreateView reads from getArguments.
         */
        Bundle data = new Bundle();

        public UploadIntentBuilder setRequestID(int requestID) {
            data.putInt("intent_select_image_request_id", requestID);
            return this;
        }

        /**
         * uri must not be null, because it is stored through toString and parsed back in
         * onCreateView.
         */
        public UploadIntentBuilder setUri(Uri uri) {
            data.putString("intent_image_uri_data", uri.toString());
            return this;
        }

        public UploadIntentBuilder setImageID(String imageID) {
            data.putString("intent_image_id", imageID);
            return this;
        }

        public UploadIntentBuilder setParticipantKey(String participantKey) {
            data.putString("intent_participant_key", participantKey);
            return this;
        }

        public UploadIntentBuilder setBrandID(String brandID) {
            data.putString("intent_brand_id", brandID);
            return this;
        }

        public UploadIntentBuilder setTitle(String title) {
            data.putString("intent_title", title);
            return this;
        }

        public UploadIntentBuilder setSubTitle(String subTitle) {
            data.putString("intent_sub_title", subTitle);
            return this;
        }

        public UploadIntentBuilder setAllowEmpty(boolean allowEmpty) {
            data.putBoolean("intent_allow_empty", allowEmpty);
            return this;
        }

        public UploadIntentBuilder setAllowTitle(boolean allow) {
            data.putBoolean("intent_allow_title", allow);
            return this;
        }

        public UploadIntentBuilder setAllowText(boolean allow) {
            data.putBoolean("intent_allow_text", allow);
            return this;
        }

        public UploadIntentBuilder setContestKey(String key) {
            data.putString("intent_contest_key", key);
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, BelsatroScreenActivity.class);
            // The arguments go in as one nested bundle. The content type string has to match the
            // value BelsatroScreenActivity uses to pick this fragment, typo included.
            intent.putExtra("intent_popup_bundle", data);
            intent.putExtra(
                    "intent_belsatro_content_type",
                    "updload_image"
            );
            // Android requires this flag when an activity is started from a Context that is not an
            // Activity, so build works with any Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

    }

    // ---------------------------------------------------
    // create view
    // ---------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_upload_image_fragment, container, false);

        spinner = layout.findViewById(R.id.upload_image_fragment_spinner);
        cropImageView = layout.findViewById(R.id.upload_image_crop_image);
        // A transparent placeholder stays in place until setImage's loader delivers the bitmap.
        cropImageView.setImageResource(R.color.belsatro_transparent);
        imageTitleEdit = layout.findViewById(R.id.belsatro_upload_image_title);
        imageTextEdit = layout.findViewById(R.id.belsatro_upload_image_text);

        Bundle extras = getArguments();
        if (extras != null) {
            imageID = extras.getString("intent_image_id");
            String uriString = extras.getString("intent_image_uri_data");
            imageUri = uriString != null ? Uri.parse(uriString) : null;
            imageID = extras.getString("intent_image_id");
            participantKey = extras.getString("intent_participant_key");
            // Falls back to UNKNOWN_IMAGE_REQUEST, so pressBack and UploadImageRequest always get
            // a code.
            imageRequestCode = extras.getInt("intent_select_image_request_id", ImageRequestCode.UNKNOWN_IMAGE_REQUEST);
            isImageTitleAllowed = extras.getBoolean("intent_allow_title", true);
            isImageTextAllowed = extras.getBoolean("intent_allow_text", true);
        }

        logDebug("UploadImageActivity: uri[%s]", imageUri);
        // The crop overlay is shown only for a local image, which matches saveImage: it crops only
        // when imageUri is set.
        cropImageView.setShowCropOverlay(imageUri != null);

        cropImageView.setVisibility(View.VISIBLE);
        imageTitleEdit.setVisibility(isImageTitleAllowed ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.belsatro_upload_image_title)
                .setVisibility(isImageTitleAllowed ? View.VISIBLE : View.GONE);
        imageTextEdit.setVisibility(isImageTextAllowed ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.belsatro_upload_image_text)
                .setVisibility(isImageTextAllowed ? View.VISIBLE : View.GONE);

        // Loading starts only after the fields above are filled, because updateContent chooses the
        // source from them.
        updateContent();

        return layout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logDebug("onConfigurationChanged");
        // Schedules a redraw so the crop view draws itself again for the new configuration.
        cropImageView.postInvalidate();
    }

    // ---------------------------------------------------
    // update selected image content
    // ---------------------------------------------------

    private void updateImageDataContent() {
        logDebug("Update ImageData");

        // Reads the record in a Realm transaction and returns an unmanaged copy via copyFromRealm,
        // so onResult can still read its fields after the transaction has closed. A missing record
        // leaves the fields empty and loads no image.
        BelsatroRealmHelper
                .transaction((realm) -> {
                    BelsatroImageData imageData = BelsatroImageData.getImage(realm, imageID);
                    if (imageData == null) return null;
                    return realm.copyFromRealm(imageData);
                })
                .onResult((imageData) -> {
                    if (imageData == null) return;
                    imageTitleEdit.setText(imageData.getTitle());
                    imageTextEdit.setText(imageData.getImage_text());
                    setImage(imageData.getImageChooser(BelsatroImageSize.LARGE));
                })
                .runTransactionAsync();
    }

    private void updateParticipantContent() {
        logDebug("Update ContestParticipant");

        // Follows the same pattern as updateImageDataContent, but fills the text field from the
        // participant's story.
        BelsatroRealmHelper
                .transaction((realm) -> {
                    BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
                    if (participant == null) return null;
                    return realm.copyFromRealm(participant);
                })
                .onResult((participant) -> {
                    if (participant == null) return;
                    imageTitleEdit.setText(participant.getTitle());
                    imageTextEdit.setText(participant.getStory());
                    setImage(participant.getImageChooser(BelsatroImageSize.LARGE));
                })
                .runTransactionAsync();
    }

    private void updateLocalImageContent() {
        Activity activity = getActivity();
        if (activity == null) return;
        ContentResolver cR = activity.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String fileType = mime.getExtensionFromMimeType(cR.getType(imageUri));

        logDebug("[%s]fileType[%s]", imageUri.getPath(), fileType);

        // For example, a URI whose type is video/mp4 maps to the extension mp4, so the screen
        // closes instead of trying to decode a video as an image.
        if (fileType != null && fileType.endsWith("mp4")) {
            imageLoadFailed();
            return;
        }

        // The path lookup runs on a worker, and only setImage and the failure path go back to the
        // UI thread. An empty path counts as a failed load.
        workService.postWork(() -> {
            String largestLocalFilePath = BelsatroUtil.api().getLocalImagePath(imageUri);
            if(!TextUtils.isEmpty(largestLocalFilePath)){
                // From here on imageUri points at the local file, which saveImage later overwrites
                // with the cropped bitmap.
                imageUri = Uri.parse(largestLocalFilePath);
            } else {
                BelsatroWorkService.runOnUiThread(() -> imageLoadFailed());
                return;
            }

            logDebug("ImageLocalPath: %s", largestLocalFilePath);
            logDebug("Max texture size: %d", imageService.getMaximumTextureSize());
            ImageChooser imageChooser = new ImageChooser(largestLocalFilePath);
            imageChooser.sampleSize(100);

            BelsatroWorkService.runOnUiThread(() -> {
                setImage(imageChooser);
            });
        });
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle data) {
        // Example: with no URI, participantKey "p1" and imageID "i1", the participant branch runs
        // and imageID is ignored. With no URI, key or ID, nothing loads and the placeholder stays.
        if (imageUri != null) {
            updateLocalImageContent();
            return;
        }

        if(!TextUtils.isEmpty(participantKey)){
            updateParticipantContent();
            return;
        }

        if(!TextUtils.isEmpty(imageID)){
            updateImageDataContent();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // pressBack also reports the cancel to BelsatroSettings.
            pressBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------------------------------------------
    // upload image
    // ---------------------------------------------------

    public void onUploadImageClick() {
        saveImage();
    }

    @Override
    public void onOkClick() {
        onUploadImageClick();
    }

    private void afterUploadAction() {
        finish();
    }

    /**
     * Both failure paths hide the spinner before closing the screen.
     */
    private void imageLoadFailed() {
        spinner.setVisibility(View.GONE);
        finish();
    }

    private void imageUploadFailed() {
        spinner.setVisibility(View.GONE);
        finish();
    }

    // ---------------------------------------------------
    // image helper
    // ---------------------------------------------------

    public void setImage(ImageChooser imageChooser) {
        // All three sources share this one listener, so every successful load ends in onSuccess
        // showing the bitmap in the crop view.
        imageChooser.setImageLoadListener(onImageLoadedListener);
        imageService.loadImageInThread(imageChooser);
    }

    @Override
    public void pressBack() {
        // The cancel is reported after super.pressBack, with the request code from the arguments
        // so the caller can tell which pick ended.
        super.pressBack();
        BelsatroSettings.image().onImageSaveCanceled(imageRequestCode);
    }

    // ---------------------------------------------------
    // save image
    // ---------------------------------------------------

    private void saveImage() {
        // Title, text and the crop are read here on the UI thread before the work is posted, so
        // the worker never touches the views.
        final String title = BelsatroUtil.text().getText(imageTitleEdit);
        final String text = BelsatroUtil.text().getText(imageTextEdit);
        // Only a local image is cropped; for a stored record bitmap stays null and only title and
        // text are saved.
        final Bitmap bitmap = imageUri != null ? cropImageView.getCroppedImage() : null;

        workService.postWork(() -> {
            if (bitmap != null) {
                File imageFile;

                if (imageUri != null) {
                    // The crop overwrites the local file that updateLocalImageContent stored in
                    // imageUri, and imageUri is then reset to its absolute path for the upload.
                    imageFile = new File(imageUri.getPath());
                } else {
                    imageFile = new File(
                            imageService.getImageDirectory(),
                            (imageID == null ? UUID.randomUUID().toString() : imageID) + ".jpg"
                    );
                }
                logDebug("saveImage[%d, %d] file: %s", bitmap.getWidth(), bitmap.getHeight(), imageFile.getAbsolutePath());
                imageService.saveImageToFile(bitmap, imageFile);
                imageUri = Uri.parse(imageFile.getAbsolutePath());
            }

            // The branches follow the updateContent order: upload a local image, otherwise edit
            // the participant, otherwise edit the image record.
            BelsatroWorkService.runOnUiThread(() -> {
                if (imageUri != null) {
                    new UploadImageRequest(imageRequestCode,
                            imageUri,
                            title,
                            text
                    )
                    .setOnAfterRequestListener(success -> {
                        // afterUploadAction below runs without waiting for this callback, so a
                        // failure closes the screen only if the fragment is still on top.
                        if(!success && this.isFragmentOnTop){
                            imageUploadFailed();
                        }
                    })
                    .runRequest();

                } else if(!TextUtils.isEmpty(participantKey)){
                    // The edit is written to Realm first, and UpdateParticipant is sent only when
                    // a record was found and changed.
                    BelsatroRealmHelper
                            .transaction((realm) -> {
                                BelsatroContestParticipant contestParticipant =
                                        BelsatroContestParticipant.getContestParticipant(realm, participantKey);
                                if(contestParticipant != null){
                                    contestParticipant.setTitle(title);
                                    contestParticipant.setStory(text);
                                    contestParticipant.setSynced(false);
                                    realm.copyToRealmOrUpdate(contestParticipant);
                                    return true;
                                }
                                return false;
                            })
                            .onResult((modified) -> {
                                // modified is a Boolean and may be null, so it is checked for null
                                // before it is unboxed.
                                if(modified != null && modified){
                                    api.runCommand(new UpdateParticipant(participantKey, title, text));
                                }
                            })
                            .runTransactionAsync();
                } else if(!TextUtils.isEmpty(imageID)){
                    BelsatroRealmHelper
                            .transaction((realm) -> {
                                BelsatroImageData imageData =
                                        BelsatroImageData.getImage(realm, imageID);
                                if(imageData != null){
                                    imageData.setTitle(title);
                                    imageData.setImage_text(text);
                                    realm.copyToRealmOrUpdate(imageData);
                                    return true;
                                }
                                return false;
                            })
                            .onResult((modified) -> {
                                // UpdateImage leaves empty fields out of its form, so with neither
                                // a title nor a text there is nothing to send.
                                if(modified != null && modified && !(TextUtils.isEmpty(title) && TextUtils.isEmpty(text))){
                                    api.runCommand(new UpdateImage(imageID, title, text));
                                }
                            })
                            .runTransactionAsync();
                } else {
                    logError("Unknown cropImageView / participant save");
                }

                // The screen closes right after the request or transaction starts, without waiting
                // for its result.
                afterUploadAction();
            });
        });

    }

}
