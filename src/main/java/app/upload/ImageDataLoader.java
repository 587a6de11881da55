/*
 * Loads a stored image record or contest participant for the upload screen and fills its form from
 * it, with one class serving several callback roles chosen by mode. The screen passes mode 0 or 2
 * as the Realm transaction, which looks up the record by the screen's image id or participant key.
 * It passes mode 1 or 3 as the result listener, which copies the title (and, for images, the
 * description) into the inputs. The listener then starts loading the large image through the
 * screen's own download callback.
 */
package app.upload;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

import app.net.ResultListener;

import image.ImageRequest;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class ImageDataLoader implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener, ResultListener {
    public final int mode;
    public final ImageUploadFragment screen;

    public ImageDataLoader(ImageUploadFragment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onResult(boolean success) {
        ImageUploadFragment imageUploadFragment = this.screen;
        // A failure closes the screen only while it is resumed; success, or a failure on a paused
        // screen, changes nothing.
        if (success) {
            imageUploadFragment.getClass();
        } else if (imageUploadFragment.resumed) {
            imageUploadFragment.progressBar.setVisibility(8);
            imageUploadFragment.finishActivity();
        }
    }

    @Override
    public final void onTransactionResult(Object obj) {
        BelsatroImageData belsatroImageData;
        BelsatroParticipantData belsatroParticipantData;
        chooser.ImageChooserOptions imageChooserOptions = chooser.ImageChooserOptions.LARGE;
        int i = this.mode;
        ImageUploadFragment imageUploadFragment = this.screen;
        switch (i) {
            case 1:
                belsatroImageData = (BelsatroImageData) obj;
                // A missing record ends quietly and leaves the inputs as they were.
                if (belsatroImageData == null) {
                    imageUploadFragment.getClass();
                    return;
                }
                imageUploadFragment.titleInput.setText(belsatroImageData.getTitle());
                imageUploadFragment.descriptionInput.setText(belsatroImageData.getDescription());
                ImageRequest imageRequest = BelsatroUtil.image().getImageChooser(belsatroImageData, imageChooserOptions);
                // The fragment's kind 0 callback receives the downloaded file and decodes a scaled
                // bitmap from it.
                imageRequest.downloadListener = imageUploadFragment.imageLoadCallback;
                imageUploadFragment.appState.load(imageRequest);
                break;
            default:
                belsatroParticipantData = (BelsatroParticipantData) obj;
                if (belsatroParticipantData == null) {
                    imageUploadFragment.getClass();
                    return;
                }
                imageUploadFragment.titleInput.setText(belsatroParticipantData.getTitle());
                ImageRequest participantRequest = BelsatroUtil.image().getImageChooser(belsatroParticipantData, imageChooserOptions);
                participantRequest.downloadListener = imageUploadFragment.imageLoadCallback;
                imageUploadFragment.appState.load(participantRequest);
                break;
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        int i = this.mode;
        ImageUploadFragment imageUploadFragment = this.screen;
        switch (i) {
            case 0:
                BelsatroImageData image = BelsatroImageData.getImage(realm, imageUploadFragment.imageId);
                // copyFromRealm returns an unmanaged copy that the result listener can read after
                // the transaction; the participant branch returns the looked-up object without
                // copying it.
                return image == null ? null : realm.copyFromRealm(image);
            default:
                return BelsatroParticipantData.getContestParticipant(realm, imageUploadFragment.participantKey);
        }
    }
}
