/*
 * One callback class plays several roles in loading a participant link, chosen by callbackType: 0
 * receives the participant, 1 receives the contest's participant list, and any other type receives
 * the contest. onRefresh ignores the type and marks the list load as started; only type 2 is
 * registered for it. Type 0 starts the other loads: it asks the database whether the contest
 * already has enough participants, loads them only if not, and in either case loads the contest.
 * Types 1 and 3 end in tryLaunch, which launches only once every piece is present.
 */
package app.auth.ui;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.DataCallback;
import data.loader.KeyedTransaction;
import data.loader.RefreshListener;

import java.util.List;

public final class ParticipantLoadCallback implements DataCallback, RefreshListener {

    public final int callbackType;
    public final ParticipantLoadFragment fragment;

    public ParticipantLoadCallback(ParticipantLoadFragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    // Redirecting to link with participant and contest
    @Override
    public final void onData(Object value) {
        switch(callbackType) {
            case 0:
                final BelsatroParticipantData data = (BelsatroParticipantData) value;
                fragment.participant = data;
                if(data!=null) {
                    final String contestKey = data.getContestKey();
                    // Checking if we have enough participant in DB
                    final Boolean enough = (Boolean) BelsatroRealmHelper.read(new KeyedTransaction(contestKey, 15)).getData();
                    if (enough!=null && !enough) {
                        fragment.logVerbose("loading contest[%s] participants", contestKey);
                        final CacheEntry participantEntry = CacheFactory.participantsHelper(contestKey, null);
                        participantEntry.dataCallback = new ParticipantLoadCallback(fragment, 1);
                        participantEntry.refreshListener = new ParticipantLoadCallback(fragment, 2);
                        participantEntry.maxAgeMillis = 0L;
                        participantEntry.refreshFromDatabase(true);
                    } else {
                        fragment.logVerbose("Enough participants in contest[%s]", contestKey);
                        // Both flags are set here, so tryLaunch then waits only for the contest.
                        fragment.participantsLoadStarted = true;
                        fragment.participantsLoaded = true;
                    }
                    fragment.logVerbose("load contest: %s", contestKey);
                    final CacheEntry contestEntry = CacheFactory.contestHelper(contestKey);
                    contestEntry.dataCallback = new ParticipantLoadCallback(fragment, 3);
                    contestEntry.refreshFromDatabase(true);
                } else {
                    // A missing participant ends the screen instead of loading further.
                    fragment.finishActivity();
                }
                break;
            case 1:
                final List<BelsatroParticipantData> participants = (List<BelsatroParticipantData>) value;
                if(participants!=null) {
                    // addAll appends without clearing, so each delivery adds to the list.
                    fragment.participants.addAll(participants);
                    fragment.logVerbose("participants loaded: %d", fragment.participants.size());
                    // A list delivered before onRefresh has run is kept but does not count as
                    // loaded; a later delivery has to set the flag.
                    if(fragment.participantsLoadStarted) {
                        fragment.participantsLoaded = true;
                    }
                }
                // Called even for a null list, which then only re-checks the current state.
                fragment.tryLaunch();
                break;
            default:
                fragment.contest = (BelsatroContestData) value;
                fragment.tryLaunch();
        }
    }

    // Loading participants if necessary
    @Override
    public final void onRefresh() {
        fragment.participantsLoadStarted = true;
        fragment.logVerbose("participants loading started");
    }
}
