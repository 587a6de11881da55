package app.topic;

import app.media.MediaEntry;
import app.auth.ui.ContentClickListener;
import app.storage.KeyValueStore;
import app.transaction.TransactionListener;

import com.google.firebase.messaging.FirebaseMessaging;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import io.realm.Realm;

/**
 * Topic follow, image and article transactions and topic subscription steps, chosen by mode.
 */
public final class TopicTransaction implements
        BelsatroRealmHelper.BelsatroTransaction,
        Realm.Transaction,
        BelsatroRealmHelper.TransactionResultListener,
        TransactionListener,
        SuccessContinuation {

    /**
     * What should be done.
     */
    public final int mode;

    /**
     * Topic id, image key or article title, depending on the mode.
     */
    public final String topicId;

    /**
     * @param topicId used in transaction.
     * @param mode    The action: asking to follow, unfollow or subscribe.
     */
    public TopicTransaction(String topicId, int mode) {
        // The mode picks the branch in every callback: 1 unfollows in execute, 0 reads follow
        // state in runTransaction, 6 subscribes in then.
        this.mode = mode;
        this.topicId = topicId;
    }

    /**
     * Stores the parsed entry when the result is positive.
     *
     * @param on the result.
     */
    @Override
    public void notifyResult(boolean on) {
        // Only a positive result is stored; topicId is parsed as a media entry here, not used as a
        // topic id.
        if (on) {
            try {
                MediaEntry entry = new MediaEntry(topicId);
                // Entries missing a name or value are skipped rather than saved half-filled.
                if (entry.name != null && entry.value != null) {
                    KeyValueStore.save(entry.key, entry.toString());
                }
            } catch (Exception e) {
                // Unparsable values are ignored
            }
        }
    }

    @Override
    public void execute(Realm realm) {
        // Every mode except 1 follows, so any unknown mode counts as a follow.
        switch (mode) {
            case 1:
                TopicData.unFollow(realm, topicId);
                break;
            default:
                TopicData.follow(realm, topicId);
                break;
        }
    }

    /**
     * Opens the article given as the transaction result, titled with {@link #topicId}.
     *
     * @param result the article data.
     */
    @Override
    public void onTransactionResult(Object result) {
        // A null result opens nothing.
        BelsatroArticleData articleData = (BelsatroArticleData) result;
        if (articleData != null) {
            ContentClickListener opener = new ContentClickListener();
            opener.args.putString("intent_article_key", articleData.getKey());
            // Type defaults to "article" only when the opener has none set yet.
            if (TextUtils.equals(opener.contentType, null)) {
                opener.contentType = "article";
            }
            opener.args.putString("intent_title", topicId);
            opener.open();
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Any mode except 0 looks up an image keyed by topicId and returns an unmanaged copy, so
        // it can be used outside the Realm; a missing image yields null.
        switch (mode) {
            case 0:
                return TopicData.isFollowingTopic(realm, topicId);
            default:
                BelsatroImageData belsatroImageData =
                        BelsatroImageData.getImage(realm, topicId);
                return belsatroImageData != null ?
                        realm.copyFromRealm(belsatroImageData) : belsatroImageData;
        }
    }

    /**
     * Continuation on the topic client task: mode 6 subscribes to the topic, all others unsubscribe.
     */
    @Override
    public Task then(Object result) {
        // The messaging client's topic subscriber is internal to Firebase; its public API sends the
        // same subscribe ("S") and unsubscribe ("U") requests.
        switch (mode) {
            case 6: {
                return FirebaseMessaging.getInstance().subscribeToTopic(topicId);
            }
            default: {
                return FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId);
            }
        }
    }
}
