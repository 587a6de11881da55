/*
 * Sends the vote request queued under one key. It drops the key's scheduled runnable, takes the
 * request out of observedKeys, marks the key as in flight in keys, and hands the request to
 * sendPendingVote. Each shared collection is locked on its own, one at a time, never nested.
 */
package app.vote;

import appkey.ResultCallbacks;
import work.WorkCompletion;

public final class PendingVoteRunnable implements Runnable
{
    public final VoteService manager;

    public final Runnable callback;
    public final String key;

    public PendingVoteRunnable(VoteService manager, String key, WorkCompletion callback)
    {
        this.manager = manager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        VoteService manager = this.manager;
        String key = this.key;
        synchronized (manager.pendingRunnables)
        {
            manager.pendingRunnables.remove(key);
        }

        VoteRequest request;
        synchronized (manager.observedKeys) {
            request = manager.observedKeys.remove(key);
        }

        // With no request stored under the key there is nothing to send, and keys is left
        // untouched.
        if (request == null) {
            return;
        }

        manager.logInfo(
                "Performing vote contest[%s] participant[%s] freeChange[%d] starChange[%d]",
                request.contestKey,
                request.participantKey,
                request.rating,
                request.retryCount
        );

        synchronized (manager.keys) {
            manager.keys.add(key);
        }

        manager.sendPendingVote(request, new ResultCallbacks(this, 19));
    }
}
