/*
 * Uploads a local image as multipart form data and records the server's answer in Realm.
 * setupRequest resolves the Uri to a file, first copying unreadable content into a temp file and
 * then scaling it down. It also generates a UUID as imageID and posts the title, text, tags, that
 * ID and the JPEG. The requestCode links the lifecycle callbacks: onBeforeRequest reports the
 * start, onError the failure, and onSuccess reports the picked imageID and dispatches an event.
 * handleSuccessResult replaces imageID with the one read from the response, and both end callbacks
 * remove any temp file on the work service.
 */
package com.belsatro.sdk.service.web.request.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.BelsatroImageService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

import com.google.gson.stream.JsonReader;

public class UploadImageRequest extends BaseBelsatroRequest<JsonReader, Response> {

    private static final String TAG = "UploadImage";
    /**
     * Used only to turn byte sizes into kilobytes for the scaling log.
     */
    private static final int KB = 1024;

    /**
     * Handed back in every settings callback and in the success event so the caller can match them
     * to this upload.
     */
    private final int requestCode;

    private Uri imageUri;

    private final String imageText;
    private final String imageTitle;

    private final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    /**
     * Null until setupRequest assigns a random UUID; handleSuccessResult may overwrite it with the
     * ID read from the response, and getImageID returns whichever is current.
     */
    private String imageID = null;
    private String[] tags;

    /**
     * Set only once a file is attached, and only for a temp copy; the caller's own file is never
     * deleted.
     */
    private File deleteOnCompletion;

    public String getImageID() {
        return imageID;
    }

    public UploadImageRequest(int requestCode, Uri uri, String title, String text) {
        // Delegates with a null brand ID and no tags; the empty varargs array makes tags an empty
        // array, not null, so the tags part is sent as [].
        this(null, requestCode, uri, title, text);
    }

    private UploadImageRequest(String brandId, int requestCode, Uri uri, String title, String text, String... tags) {
        super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.requestCode = requestCode;
        this.imageUri = uri;
        this.imageTitle = title;
        this.imageText = text;
        this.tags = tags;
        setBrandId(brandId);
    }

    @Override
    public void onBeforeRequest() {
        super.onBeforeRequest();
        BelsatroSettings.image().onImageUploadStarted(requestCode);
    }

    @Override
    public void onError(int statusCode, Response response) {
        BelsatroSettings.image().onImageUploadFailed(requestCode);

        deleteFileAfterRequest();
    }

    @Override
    public void onSuccess(int statusCode, Response response) {
        BelsatroSettings.image().onImagePicked(requestCode, imageID);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = imageID;
        msg.arg1 = requestCode;
        es.dispatchEvent(msg);

        deleteFileAfterRequest();
    }

    private void deleteFileAfterRequest() {
        if (deleteOnCompletion == null) return;

        // Deletion runs as posted work rather than inline, and the null check above means nothing
        // is posted when the caller's own file was sent.
        BelsatroWorkService.getInstance().postWork(() -> {
            if (deleteOnCompletion.delete()) {
                d("Deleted temp image file");
            }
        });
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // JSON string array of tags
        JSONArray json = new JSONArray();
        if (tags != null) {
            for (String tag : tags) {
                json.put(tag);
            }
        }

        // New unique ID
        imageID = UUID.randomUUID().toString();

        // Add file
        File imageFile = getUploadImageFile(imageUri);

        if (!TextUtils.isEmpty(imageTitle)) {
            bodyBuilder.addFormDataPart("title", imageTitle);
        }

        if (!TextUtils.isEmpty(imageText)) {
            bodyBuilder.addFormDataPart("image_text", imageText);
        }

        bodyBuilder.addFormDataPart("tags", json.toString());
        bodyBuilder.addFormDataPart("image_id", imageID);

        // A null file drops the src part, but the request is still posted with the remaining
        // fields.
        if (imageFile != null) {
            d("Adding multi part image file[%s]", imageFile.getAbsolutePath());
            bodyBuilder.addFormDataPart("src", imageID + ".jpg", RequestBody.create(imageFile, MEDIA_TYPE_JPG));
            // imageUri is non-null here, since a null Uri yields a null file; any file other than
            // the Uri's own path is a copy made here and is marked for deletion.
            if (!imageFile.equals(new File(imageUri.getPath()))) {
                deleteOnCompletion = imageFile;
            }
        } else {
            w("Unable to upload image file[null]");
        }

        builder.post(bodyBuilder.build());
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_upload_image)));
    }

    private static File getUploadImageFile(Uri imageUri) {
        return getUploadImageFile(imageUri, BelsatroSettings.config().getImageSize());
    }

    private static File getUploadImageFile(Uri imageUri, int maxImageSize) {
        // With no Uri or no path there is nothing to read, so no file part will be sent.
        if (imageUri == null || imageUri.getPath() == null) {
            return null;
        }

        BelsatroImageService is = BelsatroImageService.getInstance();
        BelsatroSettings.getInstance();
        File imageFile = new File(imageUri.getPath());
        final File sourceFile = imageFile;

        if (!imageFile.canRead()) {
            // Path not readable directly, copy the content into a temp file in the image directory

            InputStream in = null;
            OutputStream out = null;
            try {
                in = BelsatroSettings.getContext().getContentResolver().openInputStream(imageUri);

                // The copy goes to temp_<uuid>.jpg in the image service's directory. If
                // openInputStream throws, imageFile still points at the unreadable source; if it
                // returns null, the temp file stays empty.
                imageFile = new File(is.getImageDirectory(), "temp_" + UUID.randomUUID().toString() + ".jpg");
                out = new FileOutputStream(imageFile);
                byte[] buffer = new byte[1024];
                int read;

                if (in != null) {
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }

                Logger2.d(TAG, "[%s]File handled", in);

                out.flush();
            } catch (IOException e) {
                Logger2.w(e, TAG, "Problem getting image");
            }

            // Closing sits after the try, so both streams are released whether the copy finished
            // or an IOException was caught.
            BelsatroUtil.file().close(in, out);
        }

        // Sizes are in bytes; the log divides by KB with integer division, so 2,500,000 bytes
        // shows as 2441 kb.
        long initialSize = imageFile.length();

        // Scale
        if (maxImageSize > 0) {
            // A temp copy is scaled in place; the caller's own file is scaled into a new temp file.
            File target = imageFile.equals(sourceFile) ? new File(is.getImageDirectory(), "temp_" + UUID.randomUUID().toString() + ".jpg") : imageFile;
            // A maximum of zero or less skips scaling; otherwise the file returned by
            // scaleImageDown replaces imageFile, using the configured compression.
            imageFile = is.scaleImageDown(imageFile, target, maxImageSize, true, Bitmap.CompressFormat.JPEG, BelsatroSettings.config().getImageCompression());
        }

        long newSize = imageFile.length();

        Logger2.d(TAG, "image[%s] scaled file from[%s kb] to[%s kb]", imageFile.getAbsolutePath(), Long.toString(initialSize / KB), Long.toString(newSize / KB));
        // A temp file gets a .jpg suffix to match the declared media type; the caller's own file is
        // not renamed. If the rename fails, the original name is kept.
        if (!imageFile.equals(sourceFile) && !imageFile.getName().endsWith(".jpg")) {
            // For example, a scaled file named photo.png would become photo.png.jpg.
            String path = imageFile.getAbsolutePath() + ".jpg";
            Logger2.d(TAG, "Rename to: %s", path);
            if (imageFile.renameTo(new File(path))) {
                imageFile = new File(path);
            }
        }

        return imageFile;
    }

    @Override
    public void handleSuccessResult(int statusCode, JsonReader result) {
        // A null result writes nothing and leaves imageID as the generated UUID.
        if (result == null) {
            return;
        }

        BelsatroRealmHelper.transaction(realm -> {
            BelsatroImageData imageData = BelsatroImageData.readSingleImage(realm, result);
            imageID = imageData.getImage_id();
            realm.copyToRealmOrUpdate(imageData);
        }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int statusCode, Response result) {
        // Do nothing
    }
}
