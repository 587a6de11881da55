/*
 * One object serves five callback interfaces. What first, second and flag mean depends on which
 * method is called, so each method casts the two Object fields to its own types. onData stores
 * loaded contest data in a ContestDataPresenter and decides whether vote counts are checked first.
 * onSuccess forwards an auth result to a push target. createSubtasks builds an immutable item
 * list, and the two then methods chain Play Services tasks. An instance must be used only through
 * the method that matches the types it was built with, or the casts throw ClassCastException.
 */
package app.contest.vote;

import android.content.Context;
import android.content.Intent;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import auth.AuthTaskResult;
import authdata.AuthResult;
import bindings.ErrorHandler;
import callables.ContestCallable;
import collect.ImmutableLists;
import collect.ListFactory;
import collect.SubtaskEntry;
import collect.SubtaskList;
import configstore.ConfigRepository;
import configstore.ConfigResult;
import executors.InlineExecutor;
import features.FeatureFlags;
import androidx.core.util.Preconditions;
import intents.ReauthHelper;
import data.loader.DataCallback;
import payload.PushPayload;
import push.PushTargetImpl;
import selection.SubtaskContext;
import selection.SubtaskCreator;
import selection.SubtaskFactory;
import selection.SubtaskItem;
import selection.SubtaskSink;
import sizing.CapacityUtil;
import tracks.SubtaskInput;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

public final class ContestLoadHandler implements DataCallback, OnSuccessListener, SubtaskCreator, Continuation, SuccessContinuation {
    public final Object first;
    public final Object second;
    public final boolean flag;

    public ContestLoadHandler(Object first, Object second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Stores the same three fields as the other constructor; only the argument order differs.
     */
    public ContestLoadHandler(Object first, boolean flag, Object second) {
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    /**
     * Creates one SubtaskItem per index below subtaskInput.length, pairing it with iArr[index], so
     * iArr needs at least that many entries. All items share one sink built from the factory, and
     * flag is passed through unchanged. An input of length zero returns an empty list.
     */
    @Override
    public final SubtaskList createSubtasks(int i, SubtaskInput subtaskInput, int[] iArr) {
        SubtaskFactory subtaskFactory = (SubtaskFactory) this.first;
        SubtaskContext subtaskContext = (SubtaskContext) this.second;
        SubtaskEntry defaultEntry = SubtaskFactory.defaultEntry;
        SubtaskSink sink = new SubtaskSink(subtaskFactory);
        ListFactory listFactory = ImmutableLists.factory;
        Preconditions.checkArgumentNonnegative(4, "initialCapacity");
        // Starts with room for four items; the precondition above only checks that constant.
        Object[] items = new Object[4];
        int index = 0;
        int size = 0;
        while (index < subtaskInput.length) {
            SubtaskItem item = new SubtaskItem(i, subtaskInput, index, subtaskContext, iArr[index], this.flag, sink);
            int required = size + 1;
            // grow the backing array when it is full
            if (items.length < required) {
                // From the fifth item on, the array is swapped for a larger copy sized by
                // CapacityUtil; for example, the fifth item needs 5 slots while the array holds 4.
                items = Arrays.copyOf(items, CapacityUtil.expandedCapacity(items.length, required));
            } else if (0 != 0) {
                items = items.clone();
            }
            items[size] = item;
            index++;
            size = required;
        }
        // Passes size so the list covers the filled slots, not the spare capacity.
        return ImmutableLists.fromArray(size, items);
    }

    @Override
    public final void onData(Object obj) {
        // With flag false, participants load at once. With flag true and a contest present, a vote
        // visibility of never (in any letter case) also loads them at once. Any other visibility
        // registers a ContestVoteData task and starts an async Realm read through
        // VoteUpdateTransaction, whose Boolean reaches VoteCountCallback. With flag true and a
        // null contest, nothing is loaded.
        ContestDataPresenter contestDataPresenter = (ContestDataPresenter) this.first;
        FutureTask futureTask = (FutureTask) this.second;
        contestDataPresenter.contest = (BelsatroContestData) obj;
        if (this.flag) {
            boolean hasContest = true;
            if (contestDataPresenter.contest == null) {
                hasContest = false;
            }
            if (hasContest) {
                String voteVisibility = contestDataPresenter.contest.getContestConfig().getVoteVisibility();
                if ("never".equalsIgnoreCase(voteVisibility)) {
                    contestDataPresenter.log("vote loading not needed, vote visibility: %s", voteVisibility);
                    contestDataPresenter.loadParticipants();
                } else {
                    FutureTask futureTask2 = new FutureTask<>(new ContestCallable(2));
                    contestDataPresenter.registerTask(futureTask2, "ContestVoteData");
                    BelsatroRealmHelper.read(new VoteUpdateTransaction(contestDataPresenter)).onResult(new VoteCountCallback(contestDataPresenter, futureTask2, 0)).runTransactionAsync();
                }
            }
        } else {
            contestDataPresenter.loadParticipants();
        }
        // Runs on every path, so the incoming task is marked ready even while the vote task is
        // still pending.
        contestDataPresenter.completeTask2(futureTask, true, "Contest data load ready");
    }

    @Override
    public final void onSuccess(Object obj) {
        // Expects obj to be an AuthResult and passes its user and session, with flag and the
        // payload body, to the push target.
        PushTargetImpl pushTargetImpl = (PushTargetImpl) this.first;
        pushTargetImpl.dispatch(this.flag, ((PushPayload) this.second).getBody(), ((AuthResult) ((AuthTaskResult) obj)).user, ((AuthResult) ((AuthTaskResult) obj)).session, true);
    }

    @Override
    public final Task then(Object obj) {
        HashMap cache;
        // Ignores its input. When flag is set, the repository's pending field becomes a completed
        // task holding the token, assigned under the repository's lock. The returned task is a
        // separate completed task with the same token.
        ConfigRepository tokenStore = (ConfigRepository) this.first;
        boolean storePending = this.flag;
        ConfigResult token = (ConfigResult) this.second;
        cache = ConfigRepository.cache;
        if (storePending) {
            synchronized (tokenStore) {
                tokenStore.pending = Tasks.forResult(token);
            }
        }
        return Tasks.forResult(token);
    }

    @Override
    public final Object then(Task task) {
        Object reauthHelper;
        reauthHelper = ReauthHelper.instance;
        // Returns the task unchanged unless the feature flag is on and its Integer result equals
        // 402. Only then does it start reauthentication with the stored context, intent and
        // foreground flag, continued through an ErrorHandler on an InlineExecutor.
        Context context = (Context) this.first;
        Intent intent = (Intent) this.second;
        boolean foreground = this.flag;
        return !FeatureFlags.isEnabled() ? task : ((Integer) task.getResult()).intValue() != 402 ? task : ReauthHelper.startReauth(context, intent, foreground).continueWith(new InlineExecutor(14), new ErrorHandler(24));
    }
}
