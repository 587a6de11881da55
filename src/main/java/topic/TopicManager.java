/*
 * Answers whether a topic is followed, either later through a callback or at once as a return
 * value; both give false when no topicService is set.
 */
package topic;

import android.text.TextUtils;

import app.ui.util.ResultCallback;
import app.channel.ChannelListener;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.shop2.TopicSubscriber;
import data.loader.KeyedTransaction;
import logging.Logger2;
import util.StringUtils;
import app.topic.TopicTransaction;

public final class TopicManager {

    private static final String TAG = "BelsatroTopicManager";
    public static final TopicManager instance = new TopicManager();

    public ChannelListener topicService;


    public static void queryFollowing(final ResultCallback callback, String topicKey) {
        // With an empty key or no service the callback gets false at once; with a null callback
        // the result is dropped.
        if (StringUtils.isEmpty(topicKey) || instance.topicService == null) {
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        } else {
            // Otherwise the answer arrives through TopicSubscriber once the transaction has run
            // asynchronously.
            BelsatroRealmHelper.read(
                    new KeyedTransaction(topicKey, 24)).onResult(new TopicSubscriber(topicKey, callback, 1)).runTransactionAsync();
        }
    }


    public static boolean isFollowing2(String topicKey) {
        boolean result;

        if (instance.topicService != null) {
            // TextUtils.isEmpty treats null and "" alike; a key that is empty or has no stored
            // value counts as not followed.
            Boolean data = TextUtils.isEmpty(topicKey)
                    ? null
                    : (Boolean) BelsatroRealmHelper.read(new TopicTransaction(topicKey, 0)).getData();
            result = data != null && data;
        } else {
            result = false;
        }

        Logger2.log(TAG, "isFollowing(%s): %s", 0, false, topicKey, result);
        return result;
    }

}
