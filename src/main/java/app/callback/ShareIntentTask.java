package app.callback;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.ShareUtilEngine;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One class serves many callback interfaces. Each method casts the four untyped fields to the
 * types it expects, so a task must be built with fields matching the interface it is used through,
 * or a ClassCastException follows. Only onFailure reads kind.
 */
public final class ShareIntentTask implements futures.CompleterResolver, signals.EndListener, BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction, BelsatroRealmHelper.BelsatroRealmRead, data.loader.DataCallback, OnFailureListener, OnSuccessListener, Continuation, eventstore.DatabaseFunction {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public ShareIntentTask(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void execute(Realm realm) {
        voting.VoteManager target = (voting.VoteManager) this.target;
        String contestKey = (String) this.first;
        String participantKey = (String) this.second;
        voting.ParticipantListeners participantDataChangeListenerContainer = (voting.ParticipantListeners) this.third;
        // Does nothing when the contest is missing. The participant stays null when its key is
        // empty or no match exists.
        BelsatroContestData contestData = BelsatroContestData.getContest(realm, contestKey);
        BelsatroParticipantData participant = null;
        if (!TextUtils.isEmpty(participantKey)) {
            participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
        }
        if (contestData != null) {
            target.updateParticipant(realm, contestData, participant, participantDataChangeListenerContainer, 0);
        }
    }

    @Override
    public void endAnimation() {
        View view = (View) this.target;
        effects.EffectsController controller = (effects.EffectsController) this.first;
        effects.AnimationInfo animationInfo = (effects.AnimationInfo) this.second;
        effects.Operation operation = (effects.Operation) this.third;
        // Fails before the view or the transition is touched.
        checks.NullChecks.checkParameter(controller, "this$0");
        checks.NullChecks.checkParameter(animationInfo, "$animationInfo");
        checks.NullChecks.checkParameter(operation, "$operation");
        view.clearAnimation();
        controller.container.endViewTransition(view);
        animationInfo.complete();
        // Level 2 is Log.VERBOSE. The string is built only when verbose logging is on for this
        // tag, and it is discarded.
        if (Log.isLoggable("FragmentManager", 2)) {
            operation.toString();
        }
    }

    /**
     * Returns a Boolean. If any participant of the contest is in the set, it returns false and
     * caches nothing.
     */
    @Override
    public final Object runTransaction(Realm realm) {
        voting.VoteManager target = (voting.VoteManager) this.target;
        String str = (String) this.first;
        BelsatroContestData belsatroContestData = (BelsatroContestData) this.second;
        Set set = (Set) this.third;
        RealmResults<BelsatroParticipantData> participants = BelsatroParticipantData.getContestParticipants(realm, str, null);
        // The contest config is assumed non-null. A missing rating config counts as not requiring
        // all ratings.
        BelsatroRatingConfig belsatroRatingConfig = belsatroContestData.getContestConfig().getRating();
        boolean allRatingsRequired = belsatroRatingConfig != null ? belsatroRatingConfig.isAllRatingsRequired() : false;
        boolean hasListedParticipant = false;
        int mVotesCount = 0;
        for (BelsatroParticipantData belsatroParticipantData : participants) {
            if (set.contains(belsatroParticipantData.getKey())) {
                hasListedParticipant = true;
            }
            if (belsatroParticipantData.getVoteCountData().getMyVotes().isVoted()) {
                mVotesCount++;
            }
        }
        Object obj;
        if (!hasListedParticipant) {
            // With all ratings required, 2 votes among 3 participants gives false. Otherwise a
            // single vote gives true.
            boolean submitted = allRatingsRequired
                    ? mVotesCount >= belsatroContestData.getParticipantCount()
                    : mVotesCount > 0;
            target.logDebug("isVotesSubmitted analysis c[%s]: %s", str, Boolean.valueOf(submitted));
            // Cached per contest key only when computed, never for the false early result.
            voting.VoteManager.SUBMITTED_STATE.put(str, Boolean.valueOf(submitted));
            obj = Boolean.valueOf(submitted);
        } else {
            obj = Boolean.FALSE;
        }
        return obj;
    }

    @Override
    public void readRealm(Realm realm) {
        voting.VoteManager manager = (voting.VoteManager) this.target;
        String str = (String) this.first;
        ParticipantResultCallback listener = (ParticipantResultCallback) this.second;
        JSONObject jSONObject = (JSONObject) this.third;
        BelsatroParticipantData belsatroParticipantData = BelsatroParticipantData.getContestParticipant(realm, str);
        // An unknown participant returns without notifying the listener.
        if (belsatroParticipantData == null) {
            return;
        }
        BelsatroContestData belsatroContestData = BelsatroContestData.getContest(realm, belsatroParticipantData.getContestKey());
        voting.VoteManager.deliverParticipant(
                null,
                belsatroContestData,
                belsatroParticipantData,
                listener,
                jSONObject
        );
    }

    @Override
    public Object apply(Object input) {
        eventstore.EventStore store = (eventstore.EventStore) this.target;
        String query = (String) this.first;
        Map values = (Map) this.second;
        helpers.EventContext eventContext = (helpers.EventContext) this.third;
        SQLiteDatabase database = (SQLiteDatabase) input;
        // The query runs with no bind arguments, so every value must already be in the query
        // string.
        return eventstore.EventStore.readCursor(database.rawQuery(query, new String[0]),
                new lambdas.QueryCallback(store, values, eventContext, 25));
    }

    @Override
    public Object then(Task task) {
        emailauth.EmailLinkHandler handler = (emailauth.EmailLinkHandler) this.target;
        authhelpers.AuthHelper helper = (authhelpers.AuthHelper) this.first;
        authmodel.Credential credential = (authmodel.Credential) this.second;
        authui.ProviderResult response = (authui.ProviderResult) this.third;
        Application application = handler.getApp();
        authhelpers.AuthHelper.prepare(application);
        // Links the credential only when the task succeeded. A failed task is returned unchanged
        // so its failure propagates.
        return task.isSuccessful()
                ? ((authimpl.AuthResultImpl) task.getResult()).user.linkCredential(credential)
                        .continueWithTask(new responses.ProviderTask(response, 15))
                        .addOnFailureListener(new handlers.TaskHandler(12, "EmailLinkSignInHandler", "linkWithCredential+merge failed."))
                : task;
    }

    @Override
    public Object openCaptureSession(futures.FutureCompleter completer) throws core.ClosedSurfaceException, compat.CameraAccessFailure {
        SyncCaptureSession session = (SyncCaptureSession) this.target;
        List outputConfigs = (List) this.first;
        compat.CallbackHolder repeatingStreamConfiguration = (compat.CallbackHolder) this.second;
        sessionparams.SessionSetup captureSessionParams = (sessionparams.SessionSetup) this.third;
        // Holding surfaces and setting the completer happen under one lock, so they are atomic
        // with respect to other holders of session.lock.
        synchronized (session.lock) {
            session.holdSurfaces(outputConfigs);
            // A second open on the same session throws here, before the completer is replaced.
            validation.Checks.checkState("The openCaptureSessionCompleter can only set once!", session.openCompleter == null);
            session.openCompleter = completer;
            ((handlers.TaskHandler) repeatingStreamConfiguration.callback)
                    .handle(captureSessionParams);
            return "openCaptureSession[session=" + session + "]";
        }
    }

    @Override
    public void onData(Object obj) {
        sharing.ShareTarget shareTarget = (sharing.ShareTarget) this.target;
        File file = (File) this.first;
        Context context = (Context) this.second;
        String tagType = (String) this.third;
        // The loaded data is expected to be BelsatroAppData.
        ShareUtilEngine.c(shareTarget, file, context, tagType, (BelsatroAppData) obj);
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        // Kind 6 is the linking flow. Every other kind takes the email account path.
        switch (i) {
            case 6:
                linking.LinkingHandler viewModel = (linking.LinkingHandler) target;
                FirebaseAuth firebaseAuth = (FirebaseAuth) first;
                outcomes.FlowOptions flowOptions = (outcomes.FlowOptions) second;
                responses.ProviderTask localUser = (responses.ProviderTask) third;
                // Only account collisions are recovered. Any other error ends the flow as a
                // failure.
                if (!(exc instanceof authmodel.AccountCollisionException)) {
                    viewModel.setResult(outcomes.Outcome.failure(exc));
                    return;
                }
                authmodel.AccountCollisionException collision = (authmodel.AccountCollisionException) exc;
                authmodel.Credential credential = collision.updatedCredential;
                String email = collision.email;
                // Kind 7 routes the lookup result to onSuccess. Its field order, handler, provider
                // task, credential and email, must match the casts made there.
                providers.ProviderLookup.fetchProviders(firebaseAuth, flowOptions, email).addOnSuccessListener(new ShareIntentTask(viewModel, localUser, credential, email, 7));
                return;
            default:
                emailauth.EmailAccountHandler handler = (emailauth.EmailAccountHandler) target;
                authhelpers.AnonymousUpgradeCheck upgradeCheck = (authhelpers.AnonymousUpgradeCheck) first;
                String str = (String) second;
                String str2 = (String) third;
                if (!(exc instanceof authmodel.AccountCollisionException)) {
                    handler.setResult(outcomes.Outcome.failure(exc));
                    return;
                }
                // When an anonymous upgrade is allowed, the email and password credential is
                // handled directly, with no provider lookup.
                if (authhelpers.AnonymousUpgradeCheck.canUpgrade(handler.auth, (outcomes.FlowOptions) handler.arguments)) {
                    guards.Checker.verify(str);
                    guards.Checker.verify(str2);
                    handler.handleCredential(new authmodel.EmailCredential(str, str2, null, null, false));
                    return;
                }
                providers.ProviderLookup.fetchProviders(handler.auth, (outcomes.FlowOptions) handler.arguments, str).continueWithTask(new continuations.TaskStep(6)).addOnSuccessListener(new helpers.SuccessHandler(handler, str, 13)).addOnFailureListener(new listeners.FailureHandler(handler, 7));
                return;
        }
    }

    @Override
    public final void onSuccess(final Object object) {
        linking.LinkingHandler target2 = (linking.LinkingHandler) this.target;
        responses.ProviderTask part = (responses.ProviderTask) this.first;
        authmodel.Credential credential2 = (authmodel.Credential) this.second;
        String email = (String) this.third;
        List obj = (List) object;
        // An empty provider list fails with code 3.
        if (obj.isEmpty()) {
            target2.setResult(outcomes.Outcome.failure(new authui.AuthUiException(3, "Unable to complete the linkingflow - the user is using unsupported providers.")));
        } else if (obj.contains(part.getProviderId())) {
            builders.ResponseBuilder state2 = new builders.ResponseBuilder(0);
            state2.credential = credential2;
            authui.ProviderResult response = state2.build();
            target2.setResult(outcomes.Outcome.failure(new authui.UpgradeConflictException(response)));
        } else {
            target2.setResult(outcomes.Outcome.failure(new authui.ProviderConflictException(part.getProviderId(), email, credential2)));
        }
    }
}
