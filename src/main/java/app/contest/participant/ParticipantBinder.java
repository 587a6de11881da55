/*
 * Bridges the participant screen and the Realm helper, holding only a reference to the fragment.
 * As a read transaction it looks up the participant by the fragment's key. As a result listener it
 * fills or clears the fragment's card, image and text fields from that record. As a success
 * listener it fires the fragment's change notifier after a save. Its callbacks touch the
 * fragment's public views directly, so those views must be bound before any callback runs.
 */
package app.contest.participant;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.view.LayoutListener;

import io.realm.Realm;

public final class ParticipantBinder implements BelsatroRealmHelper.TransactionSuccessListener, BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {

    public final ParticipantFragment fragment;

    public ParticipantBinder(ParticipantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        int i = ParticipantFragment.defaultMode;
        // Runs after the write started by saveParticipant reports success.
        fragment.changeNotifier.notifyChange(45);
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Runs inside the read transaction; the record it returns, which may be null, is passed to
        // onTransactionResult.
        return BelsatroParticipantData.getContestParticipant(realm, fragment.participantKey);
    }

    @Override
    public void onTransactionResult(Object result) {
        BelsatroParticipantData participant = (BelsatroParticipantData) result;
        int i = ParticipantFragment.defaultMode;
        // A missing record hides the card and blanks every field, the same reset loadContent does
        // when there is no key.
        if(participant == null) {
            fragment.participantCard.setVisibility(View.GONE);
            fragment.imageView.setImageBitmap(null);
            fragment.titleInput.setText("");
            fragment.videoUrlInput.setText("");
        } else {
            BelsatroUtil.image().getImageChooser(participant).into(fragment.imageView);

            if(participant.getImage() != null) {
                int imgWidth = fragment.imageView.getWidth();
                // The width is zero before the first layout pass, so sizing waits for a global
                // layout listener; once the width is known, it is passed with ratio 1.0 to
                // setupViewHeight right away.
                if(imgWidth == 0) {
                    fragment.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(fragment,4));
                } else {
                    BelsatroUtil
                            .image(fragment.imageView)
                            .setupViewHeight(1.0d, imgWidth, null);
                }
            }

            fragment.log("updating participant[%s]: %s", fragment.participantKey, participant.getTitle());
            fragment.titleInput.setText(participant.getTitle());
            // The URL field is only written when a video exists, so a URL shown earlier stays in
            // place for a record without one.
            if(participant.getVideo() != null)fragment.videoUrlInput.setText(participant.getVideo().getUrl());
            fragment.participantCard.setVisibility(View.VISIBLE);
        }
    }
}
