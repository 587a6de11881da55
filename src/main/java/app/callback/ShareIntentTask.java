/*
 * Packs several unrelated callbacks into one class. Four fields carry captured values, and each
 * interface method casts them to the types it expects, so the constructor arguments must match the
 * method the caller will invoke. The same object can act as a Realm transaction or read, a
 * fragment animation end step, a SQLite row mapper, a Firebase sign-in continuation and listener,
 * or a capture-session open resolver. The kind field is read only in onFailure, where its kind-6
 * branch chains into a new kind-7 instance whose onSuccess handles the fetched providers.
 */
package app.callback;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import app.core.tasks.FragmentAnimator;
import app.core.tasks.Operation;
import app.core.tasks.TransitionOwner;
import app.ui.util.ResultCallback;
import app.vote.VoteListener;
import app.vote.VoteService;
import authreset.ErrorReporter;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.FirebaseUiUserCollisionException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;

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
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import eventstore.NetworkStore;
import eventstore.Transactional;
import providers.ProviderLookup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ShareIntentTask implements CallbackToFutureAdapter.Resolver, Runnable, BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction, BelsatroRealmHelper.BelsatroRealmRead, data.loader.DataCallback, OnFailureListener, OnSuccessListener, Continuation, Transactional {
    /**
     * Only onFailure reads this: 6 selects the provider-lookup collision path, and every other
     * value selects the default branch.
     */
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

    /**
     * Looks up the contest and, when a participant key is given, the participant. Listeners are
     * notified only if the contest exists; a missing participant is passed on as null.
     */
    @Override
    public final void execute(Realm realm) {
        VoteService target = (VoteService) this.target;
        String contestKey = (String) this.first;
        String participantKey = (String) this.second;
        VoteListener participantDataChangeListenerContainer = (VoteListener) this.third;
        BelsatroContestData contestData = BelsatroContestData.getContest(realm, contestKey);
        BelsatroParticipantData participant = null;
        if (!TextUtils.isEmpty(participantKey)) {
            participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
        }
        if (contestData != null) {
            target.notifyListeners(realm, contestData, participant, participantDataChangeListenerContainer, 0);
        }
    }

    /**
     * Ends a fragment view's animation: it clears the animation, ends the container's pending view
     * transition, and marks the animation info complete. The three null checks throw before any of
     * this happens if an argument is null.
     */
    @Override
    public void run() {
        View view = (View) this.target;
        TransitionOwner controller = (TransitionOwner) this.first;
        FragmentAnimator animationInfo = (FragmentAnimator) this.second;
        Operation operation = (Operation) this.third;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animationInfo, "$animationInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operation, "$operation");
        view.clearAnimation();
        controller.container.endViewTransition(view);
        animationInfo.complete();
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("FragmentManager", 2)) {
            operation.toString();
        }
    }

    /**
     * Decides whether the user has submitted votes in contest str, counting the participants the
     * user voted for. If any participant's key is in set, the result is false and nothing is
     * cached. Otherwise, when all ratings are required, the count must reach the contest's
     * participant count; if not, one vote is enough. For example, 3 votes among 5 participants
     * gives false when all are required and true when not. The computed result is cached in
     * VoteService.resultCache under the contest key.
     */
    @Override
    public final Object runTransaction(Realm realm) {
        VoteService target = (VoteService) this.target;
        String str = (String) this.first;
        BelsatroContestData belsatroContestData = (BelsatroContestData) this.second;
        Set set = (Set) this.third;
        RealmResults<BelsatroParticipantData> participants = BelsatroParticipantData.getContestParticipants(realm, str, null);
        BelsatroRatingConfig belsatroRatingConfig = belsatroContestData.getContestConfig().getRating();
        // A contest whose config has no rating settings counts as not requiring all ratings.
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
            boolean submitted = allRatingsRequired
                    ? mVotesCount >= belsatroContestData.getParticipantCount()
                    : mVotesCount > 0;
            target.logDebug("isVotesSubmitted analysis c[%s]: %s", str, Boolean.valueOf(submitted));
            VoteService.resultCache.put(str, Boolean.valueOf(submitted));
            obj = Boolean.valueOf(submitted);
        } else {
            obj = Boolean.FALSE;
        }
        return obj;
    }

    /**
     * Reads participant str and its contest, then posts the vote result with the JSON payload to
     * the tagged callback. An unknown participant ends the read without posting. The contest
     * lookup result is passed on as it is, even when no contest matches.
     */
    @Override
    public void readRealm(Realm realm) {
        VoteService manager = (VoteService) this.target;
        String str = (String) this.first;
        TaggedCallback listener = (TaggedCallback) this.second;
        JSONObject jSONObject = (JSONObject) this.third;
        BelsatroParticipantData belsatroParticipantData = BelsatroParticipantData.getContestParticipant(realm, str);
        if (belsatroParticipantData == null) {
            return;
        }
        BelsatroContestData belsatroContestData = BelsatroContestData.getContest(realm, belsatroParticipantData.getContestKey());
        VoteService.postVoteResult(
                null,
                belsatroContestData,
                belsatroParticipantData,
                listener,
                jSONObject
        );
    }

    /**
     * Maps an open database to the query's rows: readCursor is given the cursor from rawQuery and
     * the lambda that consumes it.
     */
    @Override
    public Object apply(Object input) {
        NetworkStore store = (NetworkStore) this.target;
        String query = (String) this.first;
        Map values = (Map) this.second;
        Object eventContext = this.third;
        SQLiteDatabase database = (SQLiteDatabase) input;
        // The query runs with no bind arguments, so every value must already be in the query
        // string.
        // Each row (log source, reason, dropped count) is added under its log source; the
        // metrics under construction are returned.
        return NetworkStore.readCursor(database.rawQuery(query, new String[0]), input2 -> {
            Cursor cursor = (Cursor) input2;
            while (cursor.moveToNext()) {
                // Rows are grouped by column 0. A key not yet in the map gets a new list; a key
                // already present, including one from the caller, gets rows appended.
                List drops = (List) values.get(cursor.getString(0));
                if (drops == null) {
                    drops = new ArrayList();
                    values.put(cursor.getString(0), drops);
                }
                // Each entry is a two-element array holding column 1 widened to long, then column
                // 2. For example, a row (x, 3, 40) appends {3, 40} under x.
                drops.add(new long[]{cursor.getInt(1), cursor.getLong(2)});
            }
            return eventContext;
        });
    }

    /**
     * Continuation after a sign-in task. It first clears the error reporter's state for the
     * application. On success it links the credential to the signed-in user, returns that link
     * task and logs a warning if linking fails. A failed task is returned unchanged, so its
     * exception flows down the chain.
     */
    @Override
    public Object then(Task task) {
        SignInViewModelBase handler = (SignInViewModelBase) this.target;
        ErrorReporter helper = (ErrorReporter) this.first;
        AuthCredential credential = (AuthCredential) this.second;
        IdpResponse response = (IdpResponse) this.third;
        Application application = handler.getApplication();
        ErrorReporter.clear(application);
        return task.isSuccessful()
                // The stand-in user keeps no profile, so there is no profile of response to merge
                // after linking.
                ? ((AuthResult) task.getResult()).getUser().linkWithCredential(credential)
                        .addOnFailureListener(e -> Log.w("EmailLinkSignInHandler", "linkWithCredential+merge failed.", e))
                : task;
    }

    /**
     * Resolver for a future that completes when the capture session opens. Under the session lock
     * it holds the output surfaces, stores the completer once per session, and starts session
     * creation on the camera device. A second call fails the state check before
     * createCaptureSession is reached. The returned string only labels the future.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) throws CameraAccessException {
        SyncCaptureSession session = (SyncCaptureSession) this.target;
        List outputConfigs = (List) this.first;
        CameraDevice repeatingStreamConfiguration = (CameraDevice) this.second;
        SessionConfiguration captureSessionParams = (SessionConfiguration) this.third;
        synchronized (session.lock) {
            session.holdSurfaces(outputConfigs);
            Preconditions.checkState(session.openCompleter == null, "The openCaptureSessionCompleter can only set once!");
            session.openCompleter = completer;
            repeatingStreamConfiguration
                    .createCaptureSession(captureSessionParams);
            return "openCaptureSession[session=" + session + "]";
        }
    }

    /**
     * Builds the share intent for the captured file and tag type in the captured context, and
     * hands it to shareTarget.
     */
    @Override
    public void onData(Object obj) {
        ResultCallback shareTarget = (ResultCallback) this.target;
        File file = (File) this.first;
        Context context = (Context) this.second;
        String tagType = (String) this.third;
        // The loaded data is expected to be BelsatroAppData; the share intent is built from the
        // app's share settings.
        new ShareUtilEngine().getShareIntent(context, tagType, file, shareTarget);
    }

    /**
     * Any exception other than a user collision becomes a failure result. For a collision, kind 6
     * fetches the providers for the email and continues in onSuccess. Other kinds fetch providers
     * through the app named in the arguments and report a recoverable collision.
     */
    @Override
    public final void onFailure(Exception exc) {
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (i) {
            case 6:
                SignInViewModelBase viewModel = (SignInViewModelBase) target;
                FirebaseAuth firebaseAuth = (FirebaseAuth) first;
                FlowParameters flowOptions = (FlowParameters) second;
                IdpResponse localUser = (IdpResponse) third;
                if (!(exc instanceof FirebaseAuthUserCollisionException)) {
                    viewModel.setResult(Resource.forFailure(exc));
                    return;
                }
                FirebaseAuthUserCollisionException collision = (FirebaseAuthUserCollisionException) exc;
                AuthCredential credential = collision.getUpdatedCredential();
                String email = collision.getEmail();
                // The kind-7 task's fields line up with onSuccess's casts: view model, local
                // IdpResponse, credential, email. A failed provider lookup becomes a failure
                // result.
                ProviderLookup.fetchProviders(firebaseAuth, flowOptions, email).addOnSuccessListener(new ShareIntentTask(viewModel, localUser, credential, email, 7)).addOnFailureListener(e -> viewModel.setResult(Resource.forFailure(e)));
                return;
            default:
                SignInViewModelBase handler = (SignInViewModelBase) target;
                Object upgradeCheck = first;
                String str = (String) second;
                String str2 = (String) third;
                if (!(exc instanceof FirebaseAuthUserCollisionException)) {
                    handler.setResult(Resource.forFailure(exc));
                    return;
                }
                // The flow parameters here have no anonymous upgrade, so the account is recovered
                // with its first provider: the user is sent back to sign in with it (code 13).
                FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(handler.getArguments().appName));
                // An empty provider list leaves the exception's provider null; otherwise the first
                // listed provider is named.
                ProviderLookup.fetchProviders(auth, handler.getArguments(), str).addOnSuccessListener(providers -> handler.setResult(Resource.forFailure(new FirebaseUiUserCollisionException(13, "Recoverable error.", providers.isEmpty() ? null : providers.get(0), str, null)))).addOnFailureListener(e -> handler.setResult(Resource.forFailure(e)));
                return;
        }
    }

    /**
     * Receives the provider list fetched for the colliding email. An empty list sets a code-3
     * failure. If the list holds the provider the user just used, the credential goes to the merge
     * failure handler. Otherwise a code-13 recoverable collision names that provider, the email
     * and the credential.
     */
    @Override
    public final void onSuccess(final Object object) {
        SignInViewModelBase target2 = (SignInViewModelBase) this.target;
        IdpResponse part = (IdpResponse) this.first;
        AuthCredential credential2 = (AuthCredential) this.second;
        String email = (String) this.third;
        List obj = (List) object;
        if (obj.isEmpty()) {
            target2.setResult(Resource.forFailure(new FirebaseUiException(3, "Unable to complete the linkingflow - the user is using unsupported providers.")));
        } else if (obj.contains(part.getProviderType())) {
            // The user signed in with a provider the account already has: a merge conflict.
            target2.handleMergeFailure(credential2);
        } else {
            target2.setResult(Resource.forFailure(new FirebaseUiUserCollisionException(13, "Recoverable error.", part.getProviderType(), email, credential2)));
        }
    }
}
