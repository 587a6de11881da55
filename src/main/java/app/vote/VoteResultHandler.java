package app.vote;

import app.callback.ShareIntentTask;
import app.concurrent.CallableTask;
import app.contest.vote.ContestLoadHandler;
import app.sdk.task.AppDataInterceptTask;
import app.net.ResultListener;
import app.ui.util.ResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.realm.Realm;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One class with two roles: the five fields are typed by which entry point is used, onComplete for
 * vote sending or then for config fetching.
 */
public final class VoteResultHandler implements ResultListener, Continuation
{
    public final Object manager;
    public final Object pending;
    public final Object contestKey;
    public final Object participantKey;
    public final Object callback;

    public VoteResultHandler(Object manager, Object pending, Object contestKey, Object participantKey, Object callback)
    {
        this.manager = manager;
        this.pending = pending;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.callback = callback;
    }

    @Override
    public final void onComplete(boolean isSuccess)
    {
        VoteService manager = (VoteService) this.manager;
        VoteRequest request = (VoteRequest) this.pending;
        String contestKey = (String) this.contestKey;
        String participantKey = (String) this.participantKey;
        ResultCallback individualCallback = (ResultCallback) this.callback;

        boolean isEmpty;
        // The participant is dropped from observedKeys under its lock, and emptiness is read under
        // the same lock so no new request slips in between.
        synchronized (manager.observedKeys)
        {
            manager.observedKeys.remove(request.participantKey);
            isEmpty = manager.observedKeys.isEmpty();
        }

        // The follow-up transaction and the one-shot global listener fire only when no requests
        // remain; the listener is cleared so it is called once.
        if (isEmpty)
        {
            VoteListener handler = request.listener;
            Realm.Transaction transaction = new ShareIntentTask(manager, contestKey, participantKey, handler, 3);
            BelsatroRealmHelper.transaction(transaction).runTransactionAsync();

            ResultCallback globalListener = manager.resultListener;
            if (globalListener != null) {
                globalListener.onResult(Boolean.TRUE);
                manager.resultListener = null;
            }
        }

        // The per-call callback gets the outcome whether or not other requests are still pending.
        if (individualCallback != null) {
            individualCallback.onResult(isSuccess);
        }
    }

    @Override
    public final Object then(Task task)
    {
        g9.g_2 fetcher = (g9.g_2) this.manager;
        Task<String> installationIdTask = (Task<String>) this.pending;
        Task<J8.a_2> authTokenTask = (Task<J8.a_2>) this.contestKey;
        Date fetchTime = (Date) this.participantKey;
        Map customSignals = (Map) this.callback;
        int[] retryCodes = g9.g_2.j;

        Task fetchTask;
        // Installation id and auth token are checked in order, so a failed id is reported even
        // when the token also failed.
        if (!installationIdTask.isSuccessful())
        {
            fetchTask = Tasks.forException(new f9.c_2("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        }
        else if (!authTokenTask.isSuccessful())
        {
            fetchTask = Tasks.forException(new f9.c_2("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        }
        else
        {
            String fid = installationIdTask.getResult();
            String authToken = authTokenTask.getResult().a;
            try
            {
                g9.f_2 result = fetcher.a(fid, authToken, fetchTime, customSignals);

                g9.e_2 fetchedConfigs = result.b;
                // A nonzero status returns the result without storing configs; only status 0 runs
                // the store chain on the retriever's executor and finishes on fetcher.c.
                if (result.a != 0)
                {
                    fetchTask = Tasks.forResult(result);
                }
                else
                {
                    g9.d_2 retriever = fetcher.e;
                    Executor executor = retriever.a;
                    Task callModelTask = Tasks.call(executor, new CallableTask(5, retriever, fetchedConfigs));
                    Task storeTask = callModelTask.onSuccessTask(
                            executor,
                            new ContestLoadHandler(retriever, true, fetchedConfigs)
                    );
                    fetchTask = storeTask.onSuccessTask(fetcher.c, new AppDataInterceptTask(result, 7));
                }
            }
            catch (f9.d_2 e)
            {
                fetchTask = Tasks.forException(e);
            }
        }
        return fetchTask;
    }
}
