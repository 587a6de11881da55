/*
 * Handles the two action buttons of a ParticipantCardFragment. Kind 0 asks the fragment's
 * VoteService to remove the user's votes for the participant. Any other kind reloads the
 * participant from the local store, leaves a VoteCountNotifier on the fragment for its next
 * onResume, and opens the shop screen with the shop, contest and participant keys.
 */
package app.contest.rating;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.KeyedTransaction;
import app.contest.VoteCountNotifier;
import app.auth.ui.ContentClickListener;

public final class VoteActionClickListener implements View.OnClickListener {

    /**
     * 0 means remove votes; every other value means buy paid votes.
     */
    public final int kind;
    public final ParticipantCardFragment owner;

    public VoteActionClickListener(ParticipantCardFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        VoteCountNotifier voteCountNotifier = null;
        switch (kind) {
            case 0:
                BelsatroContestData contest = owner.contest;
                if (contest != null && owner.participant != null) {
                    String key = contest.getKey();
                    String key2 = owner.participant.getKey();
                    // Needs both contest and participant. Otherwise the click is ignored.
                    owner.voteRepository.removeVotes(key, key2, null, true);
                    return;
                }
                return;

            default:
                BelsatroContestData contest2 = owner.contest;
                // The shop path also needs a non-empty contest key.
                if (contest2 != null && owner.participant != null && !TextUtils.isEmpty(contest2.getKey())) {
                    String participantKey = owner.participant.getKey();
                    KeyedTransaction transaction = new KeyedTransaction(participantKey, 20);
                    // The participant is read again from the local store by key. If it is not
                    // found, the notifier stays null but is still assigned below, which replaces
                    // any earlier notifier.
                    BelsatroParticipantData participant = (BelsatroParticipantData) BelsatroRealmHelper.read(transaction).getData();
                    if (participant != null) {
                        voteCountNotifier = new VoteCountNotifier(participant);
                    }
                    owner.shopHolder = voteCountNotifier;
                    ContentClickListener listener = new ContentClickListener();
                    listener.contentType = "shop";
                    String shopKey = owner.contest.getShopKey();
                    // The shop screen gets the shop and participant keys in its argument bundle
                    // and the contest key through its setter.
                    BaseBundle bundle = listener.args;
                    bundle.putString("intent_shop_key", shopKey);
                    listener.setContestKey(owner.contest.getKey());
                    bundle.putString("intent_participant_key", owner.participant.getKey());
                    listener.open();
                    return;
                }
                return;
        }
    }

}
