/*
 * As a vote-send result, it clears the request from the manager's observedKeys. Once no requests
 * remain, it runs a ShareIntentTask asynchronously and fires the one-shot global listener before
 * the per-call callback. As a Continuation, it turns the installation ID and auth token tasks into
 * a config fetch. For a status-0 response it chains loading, storing and a final intercept step,
 * so the returned Task completes only after all of them.
 */
package app.vote;

import app.callback.ShareIntentTask;
import loaders.ConfigLoader;
import app.contest.vote.ContestLoadHandler;
import app.sdk.task.AppDataInterceptTask;
import app.net.ResultListener;
import app.ui.util.ResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.realm.Realm;

import configstore.ConfigFetchHandler;
import configstore.ConfigRepository;
import configstore.ConfigResult;
import configstore.FetchResponse;
import installations.InstallationToken;
import remoteconfig.ConfigException;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One class with two roles: the five fields are typed by which entry point is used, onResult for
 * vote sending or then for config fetching.
 */
public final class VoteResultHandler implements ResultListener, Continuation
{
    /**
     * Holds a VoteService in onResult and a ConfigFetchHandler in then. The other four fields also
     * change type with the entry point, so each constructor call must match the method that will
     * run.
     */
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
    public final void onResult(boolean isSuccess)
    {
        VoteService manager = (VoteService) this.manager;
        VoteRequest request = (VoteRequest) this.pending;
        String contestKey = (String) this.contestKey;
        String participantKey = (String) this.participantKey;
        ResultCallback individualCallback = (ResultCallback) this.callback;

        boolean isEmpty;
        // Removal and the emptiness check share one lock, so no other thread can add a request
        // between them.
        synchronized (manager.observedKeys)
        {
            manager.observedKeys.remove(request.participantKey);
            isEmpty = manager.observedKeys.isEmpty();
        }

        // The batch work runs only when observedKeys is empty after this removal, that is, when no
        // further vote is queued for any participant.
        if (isEmpty)
        {
            VoteListener handler = request.listener;
            Realm.Transaction transaction = new ShareIntentTask(manager, contestKey, participantKey, handler, 3);
            BelsatroRealmHelper.transaction(transaction).runTransactionAsync();

            ResultCallback globalListener = manager.resultListener;
            // The global listener is cleared after firing, so it receives TRUE at most once per
            // registration.
            if (globalListener != null) {
                globalListener.onResult(Boolean.TRUE);
                manager.resultListener = null;
            }
        }

        // The caller's own callback gets the actual send outcome, whether or not the batch work
        // above ran.
        if (individualCallback != null) {
            individualCallback.onResult(isSuccess);
        }
    }

    @Override
    public final Object then(Task task)
    {
        ConfigFetchHandler fetcher = (ConfigFetchHandler) this.manager;
        Task<String> installationIdTask = (Task<String>) this.pending;
        Task<InstallationToken> authTokenTask = (Task<InstallationToken>) this.contestKey;
        Date fetchTime = (Date) this.participantKey;
        Map customSignals = (Map) this.callback;
        int[] retryCodes = ConfigFetchHandler.BACKOFF_STEPS;

        Task fetchTask;
        // If either input task fails, the result is a failed Task that wraps its exception in a
        // ConfigException. The ID task is checked first, so its error wins when both fail.
        if (!installationIdTask.isSuccessful())
        {
            fetchTask = Tasks.forException(new ConfigException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        }
        else if (!authTokenTask.isSuccessful())
        {
            fetchTask = Tasks.forException(new ConfigException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        }
        else
        {
            String fid = installationIdTask.getResult();
            String authToken = authTokenTask.getResult().token;
            try
            {
                FetchResponse result = fetcher.fetch(fid, authToken, fetchTime, customSignals);

                ConfigResult fetchedConfigs = result.configs;
                // A nonzero status is returned as is, without storing anything.
                if (result.status != 0)
                {
                    fetchTask = Tasks.forResult(result);
                }
                else
                {
                    ConfigRepository retriever = fetcher.repository;
                    Executor executor = retriever.executor;
                    // Loading and storing run on the repository executor, and the last step on the
                    // fetcher's own executor. onSuccessTask skips the later steps if an earlier
                    // one fails.
                    Task callModelTask = Tasks.call(executor, new ConfigLoader(5, retriever, fetchedConfigs));
                    Task storeTask = callModelTask.onSuccessTask(
                            executor,
                            new ContestLoadHandler(retriever, true, fetchedConfigs)
                    );
                    fetchTask = storeTask.onSuccessTask(fetcher.executor, new AppDataInterceptTask(result, 7));
                }
            }
            catch (ConfigException e)
            {
                // A ConfigException from fetch becomes a failed Task rather than propagating out
                // of the continuation.
                fetchTask = Tasks.forException(e);
            }
        }
        return fetchTask;
    }
}
