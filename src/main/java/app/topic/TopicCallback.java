package app.topic;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.realm.Realm;

import app.ui.util.ResultCallback;

/**
 * Handles the results of topic subscription tasks and follow transactions.
 */
public final class TopicCallback implements
        OnCompleteListener,
        BelsatroRealmHelper.TransactionSuccessListener,
        BelsatroRealmHelper.TransactionErrorListener {

    /* Identify which observer is this. */
    public final int mode;

    /* Interface for notifying result. */
    public final ResultCallback callback;

    /* Helps to identify subscriptions. */
    public final String topicId;

    /* Used for logging. */
    public final TopicHelper topicHelper;

    /**
     * Set important data to callback.
     *
     * @param client   used for logging
     * @param topicId  for the follow transaction.
     * @param callback as a function pointer to send result
     * @param mode     to specify this observer
     */
    public TopicCallback(TopicHelper client, String topicId, ResultCallback callback, int mode) {
        this.mode = mode;
        this.topicHelper = client;
        this.topicId = topicId;
        this.callback = callback;
    }

    /**
     * Called when the topic subscription task completes.
     *
     * @param task to query the result.
     */
    @Override
    public void onComplete(Task task) {
        // Mode 0 handles unsubscription and every other mode subscription; on success the follow
        // transaction continues the chain, with modes 0/1 or 2/3 as its success and error
        // observers.
        switch (mode) {
            case 0:
                if (task.isSuccessful()) {
                    // TopicTransaction mode 1 unfollows in execute; a failed unsubscribe reports
                    // true, meaning still followed.
                    BelsatroRealmHelper.transaction((Realm.Transaction) new TopicTransaction(topicId, 1))
                            .onSuccess(new TopicCallback(topicHelper, topicId, callback, 0))
                            .onError(new TopicCallback(topicHelper, topicId, callback, 1))
                            .runTransactionAsync();
                } else {
                    topicHelper.log("Firebase unsubscription to a topic failed!" +
                            "\nTopic id: %s", topicId);

                    if (callback != null)
                        callback.onResult(true);
                }
                break;
            default:
                if (task.isSuccessful()) {
                    // TopicTransaction mode 2 follows; a failed subscribe reports false, meaning
                    // not followed.
                    BelsatroRealmHelper.transaction((Realm.Transaction) new TopicTransaction(topicId, 2))
                            .onSuccess(new TopicCallback(topicHelper, topicId, callback, 2))
                            .onError(new TopicCallback(topicHelper, topicId, callback, 3))
                            .runTransactionAsync();
                } else {
                    topicHelper.log("Firebase subscription to a topic failed!\nTopic id: %s", topicId);

                    if (callback != null)
                        callback.onResult(false);
                }
                break;
        }
    }

    /**
     * On transaction success.
     */
    @Override
    public void onSuccess() {
        // Only mode 0 is the unfollow observer; 2 and any other mode report a follow.
        switch (mode) {
            case 0:
                topicHelper.log("Topic %s unfollowed!", topicId);

                if (callback != null)
                    callback.onResult(false);
                break;
            default:
                topicHelper.log("Topic %s followed!", topicId);

                if (callback != null)
                    callback.onResult(true);
                break;
        }
    }

    @Override
    public void onTransactionError(Throwable throwable) {
        // Mode 1 is the unfollow error and reports true, since the topic stays followed; every
        // other mode reports false.
        switch (mode) {
            case 1:
                topicHelper.log("Topic %s unfollow attempt failed!", topicId);

                if (callback != null)
                    callback.onResult(true);
                break;
            default:
                // throwable is dereferenced here, so this branch expects a non-null error.
                topicHelper.logError("Topic %s follow attempt failed: %s",
                        topicId, throwable.getMessage());

                if (callback != null)
                    callback.onResult(false);
                break;
        }
    }
}
