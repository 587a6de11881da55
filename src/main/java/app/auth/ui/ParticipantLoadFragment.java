/*
 * Turns a participant key from the screen arguments into two activity launches, a contest screen
 * and then a participant screen, and finishes its own activity. loadContent starts the participant
 * load; ParticipantLoadCallback fills contest, participant and the participant list and calls
 * tryLaunch, which launches once all three are known and participantsLoaded is set. The private
 * launched flag limits this to one launch even if callbacks arrive again.
 */
package app.auth.ui;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.StateHolder;
import work.WorkCompletion;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ParticipantLoadFragment extends ContentFragment {

    public static final int DEFAULT_VALUE6 = 0;

    public BelsatroContestData contest;
    public BelsatroParticipantData participant;
    public final ArrayList<BelsatroParticipantData> participants = new ArrayList<>();
    public boolean participantsLoadStarted = false;
    public boolean participantsLoaded = false;
    private boolean launched = false;
    public final WorkCompletion retryTask = new WorkCompletion(this, 3);

    @Override
    public final int getLayoutId() {
        return 2131558452;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        logTag = "ParticipantLoadFragment";
        logVerbose("Loading participant & contest data from participant dynamic link");
        // retryTask is posted 10 000 ms after the view is created, whether or not loading has
        // finished by then.
        final long retryDelay = TimeUnit.SECONDS.toMillis(10);
        StateHolder.postDelayed(retryTask, retryDelay);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        startLoadingPhase();
        final String participantKey = bundle.getString("intent_participant_key");
        // A missing or empty key finishes the activity right after the loading phase has started.
        if(TextUtils.isEmpty(participantKey)) {
            finishActivity();
            return;
        }

        logVerbose("load participant: %s", participantKey);
        final CacheEntry cacheEntry = CacheFactory.participantHelper(participantKey);
        cacheEntry.dataCallback = new ParticipantLoadCallback(this, 0);
        cacheEntry.refreshFromDatabase(true);
    }

    public final void tryLaunch() {
        final FragmentActivity act = getActivity();
        // A detached fragment only logs; the next callback that arrives checks again.
        if(act!=null && contest!=null && participant!=null) {
            if(participantsLoaded) {
                launchContestAndParticipant(act);
            } else {
                logVerbose("participants not loaded");
            }
        } else {
            logVerbose("something missing c[%s] p[%s] act[%s]", contest!=null, participant!=null, act!=null);
        }
    }

    public final void launchContestAndParticipant(final FragmentActivity activity) {
        // launched is set before any intent is built, so a second call returns without starting
        // activities twice.
        if(contest!=null && participant!=null && !launched) {
            launched = true;
            logVerbose("launch: contestKey[%s] participantKey[%s]", contest.getKey(), participant.getKey());
            final ArrayList<Intent> intents = new ArrayList<>();

            // Contest first
            final ContentClickListener contestLink = new ContentClickListener();
            contestLink.contentType = "contest";
            contestLink.setContestKey(contest.getKey());
            intents.add(contestLink.buildIntent(activity, true));
            // Participant second
            final ContentClickListener participantLink = new ContentClickListener();
            participantLink.contentType = "participant";
            // Both links carry the contest key; the participant link also puts the participant key
            // into its args.
            participantLink.setContestKey(contest.getKey());
            final String key = participant.getKey();
            participantLink.args.putString("intent_participant_key", key);
            intents.add(participantLink.buildIntent(activity, true));
            // Building array
            final Intent[] intentArray = intents.toArray(new Intent[0]);

            // startActivities treats the array as a back stack, so the participant screen ends on
            // top with the contest screen behind it; this activity then finishes.
            ContextCompat.startActivities(activity, intentArray);
            finishActivity();
        }
    }
}
