/*
 * Uploads one picked image as a multipart POST and reports progress to listeners registered under
 * requestKey. prepare signals the start to those listeners. addHeaders copies the image into a
 * temporary JPEG, scales and recompresses it, and attaches it with a JSON title part. Success
 * writes the parsed reply through an ActionDispatcher with code 7 and announces the new uploadId,
 * while failure only calls onFinish on the listeners. In both notify paths a WorkCompletion job is
 * queued when a scaled file was attached. uploadId is created in addHeaders, so it is null until
 * that method runs.
 */
package app.image;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;
import okhttp3.MediaType;
import com.google.gson.stream.JsonReader;

import belsatro.sdk.core.BelsatroSdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import image.ImageLoader;
import image.StatusListener;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.core.StateHolder;
import app.vote.ActionDispatcher;
import app.net.FileParser;
import app.net.TextParser;

import logging.Logger2;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.MultiTypeWrapper;

import work.WorkCompletion;

public final class UploadImageRequest extends BelsatroWebRequest {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Set only when a file part was attached; the notify paths check it to decide whether to queue
     * the WorkCompletion job.
     */
    public File scaledFile;
    public final Uri imageUri;

    public final MediaType mediaType;

    public final String imageTitle;
    /**
     * Key into the executor's payload map of listener sets; it also travels as arg1 of the success
     * message.
     */
    public final int requestKey;
    /**
     * A fresh random UUID is set on each addHeaders call; it names the uploaded part and is the
     * obj of the success message.
     */
    public String uploadId;

    public UploadImageRequest(int requestKey, Uri imageUri, String title) {
        super(new TextParser(), new FileParser(1));
        this.mediaType = MediaType.get("image/jpeg");
        this.uploadId = null;
        this.requestKey = requestKey;
        this.imageUri = imageUri;
        this.imageTitle = title;
        this.sendAuthorization = true;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void prepare() {
        MultiTypeWrapper registry = BelsatroSdk.instance.executor;
        int requestKey = this.requestKey;
        // The payload map is locked while the listener set for this key is read and iterated, the
        // same lock notifyError takes.
        synchronized ((Map) registry.payload) {
            // Listeners are held as weak keys, so ones that were collected drop out; a missing
            // entry means nobody is listening and nothing happens.
            WeakHashMap keyListeners = (WeakHashMap) ((Map) registry.payload).get(requestKey);
            if (keyListeners != null) {
                for (StatusListener listener : (Set<StatusListener>) keyListeners.keySet()) {
                    if (listener != null) {
                        // onCancel is the listeners' upload-started callback (see ImagePickerCallback).
                        listener.onCancel();
                    }
                }
            }
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder builder) {
        HashMap<String, String> urlParams = new HashMap<>();
        // The user key goes into the URL as the u query parameter when the URL is built at the
        // end.
        urlParams.put("u", BelsatroSdk.instance.userSession.getUserKey());

        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);

        this.uploadId = UUID.randomUUID().toString();

        File scaledImageFile = null;
        // Without a Uri path nothing is attached, and the request later goes out with an empty
        // body.
        if (this.imageUri != null && this.imageUri.getPath() != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            File imageClientFile = new File(this.imageUri.getPath());
            // Copy the content to a temporary file so the picked file itself is never modified
            boolean directlyReadable = imageClientFile.canRead();
            {
                InputStream imageInStream = null;
                OutputStream imageOutStream = null;
                try {
                    // A directly readable path is opened as a file; otherwise the Uri is opened
                    // through the content resolver.
                    imageInStream = directlyReadable ? new FileInputStream(imageClientFile) : BelsatroSdk.getContext().getContentResolver().openInputStream(this.imageUri);
                    // The copy target is a new uniquely named .jpg in the image loader's cache
                    // directory.
                    imageClientFile = new File(imageLoader.cacheDir, "temp_" + UUID.randomUUID().toString() + ".jpg");
                    imageOutStream = new FileOutputStream(imageClientFile);
                    byte[] chunk = new byte[1024];
                    int length;
                    // A null stream from the resolver leaves the temporary file empty.
                    if (imageInStream != null) {
                        while ((length = imageInStream.read(chunk)) != -1) {
                            imageOutStream.write(chunk, 0, length);
                        }
                    }
                    Logger2.log("UploadImage", "[%s]File handled", 0, false, imageInStream);
                    imageOutStream.flush();
                } catch (IOException e) {
                    Logger2.error("UploadImage", "Problem getting image");
                }

                // close streams
                BelsatroUtil.file().close(imageInStream, imageOutStream);
            }

            // length() returns bytes; the KB figures are only computed for the log line, e.g.
            // 2,097,152 bytes logs as 2048.
            long originalFileSizeKB = imageClientFile.length();
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // When decoding fails, the copied file is uploaded as it is, without scaling.
            Bitmap bitmap = imageLoader.decodeScaled(imageClientFile, 1440);
            if (bitmap != null) {
                // The scaled bitmap overwrites the temporary file in place as a JPEG at quality
                // 75.
                imageLoader.saveBitmap(bitmap, imageClientFile, compressFormat, 75);
            } else {
                imageLoader.logError("Could not scale image[%s] down as bitmap could not be read!", imageClientFile.getAbsoluteFile());
            }
            imageLoader.log("[%s] scaled", imageClientFile.getAbsolutePath());
            scaledImageFile = imageClientFile;

            long newFileSizeKB = scaledImageFile.length();
            Logger2.log("UploadImage", "image[%s] scaled file from[%s kb] to[%s kb]", 0, false, scaledImageFile.getAbsolutePath(), Long.toString(originalFileSizeKB / 1024), Long.toString(newFileSizeKB / 1024));
            // Must end with .jpg
            if (!scaledImageFile.getName().endsWith(".jpg")) {
                String newFileName = scaledImageFile.getAbsolutePath() + ".jpg";
                Logger2.log("UploadImage", "Rename to: %s", 0, false, newFileName);
                // If the rename fails, the file keeps its old name and is still uploaded.
                if (scaledImageFile.renameTo(new File(newFileName))) {
                    scaledImageFile = new File(newFileName);
                }
            }
        }

        JSONObject imageData = new JSONObject();
        try {
            imageData.put("title", this.imageTitle);
        } catch (JSONException e2) {
            // A JSON error while adding the title is rethrown unchecked, which ends request
            // building.
            throw new RuntimeException(e2);
        }
        if (scaledImageFile != null) {
            logDebug("Adding multi part image file[%s]", scaledImageFile.getAbsolutePath());
            // The server sees the part's file name as uploadId plus .jpg, e.g. "<uuid>.jpg", not
            // the local temp name.
            MultipartBody.Part mp = MultipartBody.Part.createFormData("file", this.uploadId + ".jpg", RequestBody.create(scaledImageFile, this.mediaType));
            body.addPart(mp);
            body.addFormDataPart("data", imageData.toString());

            this.scaledFile = scaledImageFile;
        } else {
            logError("Unable to upload image file[null]");
        }
        builder.removeHeader("Accept-Encoding");
        // Without a file, a zero-length body with no content type is sent so the POST can still be
        // built.
        builder.method("POST", scaledImageFile != null ? body.build() : RequestBody.create(new byte[0], (MediaType) null));
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.rest_upload_image), urlParams));
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int responseCode, Object result) {
        JsonReader data = (JsonReader) result;
        // A null reader means no reply was parsed, so nothing is written.
        if (data != null) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(7, this, data)).runTransactionSync();
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int responseCode, Object errorResult) {
        Response apiResult = (Response) errorResult;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void notifySuccess(int requestId) {
        // Listeners under requestKey get the new uploadId through the executor, then the same id
        // and key go out as a message with what 5.
        BelsatroSdk.instance.executor.dispatchMessage(this.requestKey, this.uploadId);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = this.uploadId;
        msg.arg1 = this.requestKey;
        environment.dispatchMessage(msg);
        if (this.scaledFile != null) {
            StateHolder workService = StateHolder.workService;
            // This throws only after the listeners and the message have been notified, so those
            // notifications have already happened.
            if (workService == null) {
                throw new IllegalStateException("BelsatroWorkService not initialized!");
            }
            workService.execute(new WorkCompletion(this, 22));
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void notifyError(int errorCode) {
        // The failure path has no upload id to report; listeners only get onFinish, which ends their loading state.
        MultiTypeWrapper registry = BelsatroSdk.instance.executor;
        // Listeners are looked up under the same key and lock as in prepare.
        int requestKey = this.requestKey;
        synchronized ((Map) registry.payload) {
            WeakHashMap keyListeners = (WeakHashMap) ((Map) registry.payload).get(requestKey);
            if (keyListeners != null) {
                for (StatusListener listener : (Set<StatusListener>) keyListeners.keySet()) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }
        // A job is queued only when a file part was built; a request that sent an empty body
        // queues nothing.
        if (this.scaledFile != null) {
            StateHolder workService = StateHolder.workService;
            if (workService == null) {
                throw new IllegalStateException("BelsatroWorkService not initialized!");
            }
            workService.execute(new WorkCompletion(this, 22));
        }
    }
}
