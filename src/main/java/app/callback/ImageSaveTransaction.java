package app.callback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.upload.ImageUploadFragment;
import io.realm.Realm;

/** Saves the upload screen's title and text on its participant; true when the participant exists. */
public final class ImageSaveTransaction implements BelsatroRealmHelper.BelsatroTransaction<Boolean> {
    public final int kind;
    public final ImageUploadFragment screen;
    public final String title;
    public final String description;

    public ImageSaveTransaction(int kind, ImageUploadFragment screen, String title, String description) {
        this.kind = kind;
        this.screen = screen;
        this.title = title;
        this.description = description;
    }

    @Override
    public Boolean runTransaction(Realm realm) {
        // The participant is looked up by the screen's key in this transaction's realm.
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, screen.participantKey);
        if (participant == null) {
            // A missing participant changes nothing and reports false.
            return false;
        }
        participant.setTitle(title);
        participant.setDescription(description);
        // Writes the changed title and description back; kind is not read here.
        realm.copyToRealmOrUpdate(participant);
        return true;
    }
}
