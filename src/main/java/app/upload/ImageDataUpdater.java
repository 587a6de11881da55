package app.upload;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

import contest.UpdateParticipantRequest;

import app.image.UpdateImageRequest;

import util.StringUtils;

/**
 * Saves the edited title and description to the local image record, then queues the server update.
 */
public final class ImageDataUpdater implements BelsatroRealmHelper.TransactionResultListener, BelsatroRealmHelper.BelsatroTransaction {
    public final String description;
    public final int mode;
    public final ImageUploadFragment screen;
    public final String title;

    public ImageDataUpdater(ImageUploadFragment screen, String title, String description, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.title = title;
        this.description = description;
    }

    @Override
    public final void onTransactionResult(Object obj) {
        int i = this.mode;
        String str = this.description;
        String str2 = this.title;
        ImageUploadFragment imageUploadFragment = this.screen;
        Boolean bool = (Boolean) obj;
        // Mode 0 queues a participant update; every other mode queues an image update.
        switch (i) {
            case 0:
                int i2 = ImageUploadFragment.DEFAULT_ID;
                imageUploadFragment.getClass();
                // Nothing is sent unless the local write reported success; a null result counts as
                // failure.
                if (bool == null || !bool.booleanValue()) {
                    return;
                }
                imageUploadFragment.sessionManager.enqueue(new UpdateParticipantRequest(imageUploadFragment.participantKey, str2, str));
                return;
            default:
                int i3 = ImageUploadFragment.DEFAULT_ID;
                imageUploadFragment.getClass();
                // The request leaves empty fields out of its form, so with neither a title nor a
                // text there is nothing to send (and a form with no parts cannot be built).
                if (bool == null || !bool.booleanValue() || (StringUtils.isEmpty(str2) && StringUtils.isEmpty(str))) {
                    return;
                }
                imageUploadFragment.sessionManager.enqueue(new UpdateImageRequest(imageUploadFragment.imageId, str2, str));
                return;
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        // Always writes to the image record when one exists, even in participant mode; participant
        // mode still reports success when no image with that id exists.
        BelsatroImageData image = BelsatroImageData.getImage(realm, this.screen.imageId);
        boolean z = false;
        if (image != null) {
            image.setTitle(this.title);
            image.setDescription(this.description);
            realm.copyToRealmOrUpdate(image);
            z = true;
        }
        return Boolean.valueOf(z || this.mode == 0);
    }
}
