/*
 * Collects options for editing an existing image or contest participant and opens the upload
 * screen with them. updateImage copies them into UploadIntentBuilder and starts the activity from
 * BelsatroSettings.getContext(). No URI is set, so the screen loads and edits the stored record.
 * It prefers the participant key when both keys are given, and going back reports requestID as
 * canceled.
 */
package com.belsatro.sdk.activity.image.upload;

import android.content.Context;

import com.belsatro.sdk.service.settings.BelsatroSettings;

public class ImageUpdateHelper {

    /**
     * Passed to the screen as its request ID and reported back through BelsatroSettings when the
     * user goes back, so ImageRequestCode values are used for it.
     */
    private final int requestID;

    private String imageID, participantKey;
    private String title = null, subTitle = null, brandID = null;

    private boolean isEmptyAllowed = false;
    private boolean isTitleAllowed = true;
    private boolean isTextAllowed = true;

    public ImageUpdateHelper(int requestID) {
        this.requestID = requestID;
    }

    public ImageUpdateHelper setImageID(String imageID) {
        this.imageID = imageID;
        return this;
    }

    public ImageUpdateHelper setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
        return this;
    }

    public ImageUpdateHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImageUpdateHelper setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public ImageUpdateHelper setEmptyAllowed(boolean allowed) {
        isEmptyAllowed = allowed;
        return this;
    }

    public ImageUpdateHelper setTitleAllowed(boolean allowed) {
        isTitleAllowed = allowed;
        return this;
    }

    public ImageUpdateHelper setTextAllowed(boolean allowed) {
        isTextAllowed = allowed;
        return this;
    }

    public ImageUpdateHelper setBrandID(String brandID) {
        this.brandID = brandID;
        return this;
    }

    public void updateImage() {
        Context context = BelsatroSettings.getContext();
        BelsatroUploadImageFragment.UploadIntentBuilder builder = new BelsatroUploadImageFragment.UploadIntentBuilder()
                .setRequestID(requestID)
                .setImageID(this.imageID)
                .setParticipantKey(this.participantKey)
                .setTitle(this.title)
                .setSubTitle(this.subTitle)
                .setAllowTitle(this.isTitleAllowed)
                .setAllowText(this.isTextAllowed);

        // The built intent carries FLAG_ACTIVITY_NEW_TASK, which lets it start from whatever
        // Context BelsatroSettings holds.
        context.startActivity(builder.build(context));
    }

}
