/*
 * Serves two callbacks. As a DataCallback, it finds the shop package whose key equals topicKey and
 * reports that package's after-purchase navigation, or null. As a transaction listener, it reads
 * the followed state and then, by mode, follows (1) or unfollows (any other value) the Firebase
 * topic, sending an analytics event first; if the topic is already in the wanted state, it reports
 * that state directly.
 */
package app.shop2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AnalyticsEventBuilder;
import analytics.Analytics;
import app.topic.TopicCallback;
import app.topic.TopicHelper;
import app.topic.TopicTransaction;
import app.ui.util.ResultCallback;
import data.loader.DataCallback;
import logging.Logger2;
import topic.TopicManager;

import java.util.Arrays;

public final class TopicSubscriber implements DataCallback, BelsatroRealmHelper.TransactionResultListener {

    /**
     * 1 means follow; any other value takes the unfollow branch.
     */
    public final int mode;

    public final ResultCallback callback;

    public final String topicKey;

    public TopicSubscriber(String topicKey, ResultCallback callback, int mode) {
        this.mode = mode;
        this.topicKey = topicKey;
        this.callback = callback;
    }

    @Override
    public final void onData(Object data) {

        // Null data, or data without packages, leaves the navigation null.
        BelsatroShopData shopData = (BelsatroShopData) data;

        BelsatroNavigationData navigation = null;

        if (shopData != null) {

            if (shopData.getPackages() != null) {

                for (BelsatroShopPackage shopPackage : shopData.getPackages()) {

                    // A null topicKey would throw here; the first package with a matching key
                    // wins.
                    if (topicKey.equals(shopPackage.getKey())) {

                        navigation = shopPackage.getAfterPurchaseNavigation();

                        break;
                    }
                }
            }
        }

        // The callback is used without a null check here, unlike in onTransactionResult.
        callback.onResult(navigation);
    }

    @Override
    public final void onTransactionResult(Object result) {

        final TopicManager registry = TopicManager.instance;

        final int mode = this.mode;

        final ResultCallback callback = this.callback;

        final String topicKey = this.topicKey;

        // A null result is neither TRUE nor FALSE, so both modes treat it as needing the Firebase
        // request.
        Boolean followed = (Boolean) result;

        switch (mode) {

            default: {

                // Unfollows unless the topic is already unfollowed; a result of true or null goes
                // on to the request.
                if (!Boolean.FALSE.equals(followed)) {

                    TopicHelper manager = (TopicHelper) registry.topicService;
                    AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                    event.category = "topic";
                    String[] actions = {"unfollow"};
                    // The action is set only if the builder has none, and "unfollow" is appended
                    // to the action list either way.
                    if (event.action == null) {
                        event.action = actions[0];
                    }
                    event.actions.addAll(Arrays.asList(actions));

                    if (topicKey != null) {
                        String value = topicKey;
                        // Values are capped at 100 characters: a 130-character key is logged as an
                        // error and sent as its first 100 characters.
                        if (topicKey.length() > 100) {
                            Logger2.e(event.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "id", topicKey, topicKey.length());
                            value = topicKey.substring(0, 100);
                        }

                        event.params.putString("id", value);
                    }

                    // The analytics event is sent before the Firebase request, so it is recorded
                    // even if unsubscribing later fails.
                    Analytics.send(event);
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    // The result reaches callback through TopicCallback.
                    messaging.unsubscribeFromTopic(topicKey).addOnCompleteListener(new TopicCallback(manager, topicKey, callback, 0));
                    return;
                }

                // Already unfollowed: no analytics event and no Firebase call, and the callback,
                // if any, gets FALSE at once.
                Logger2.log("BelsatroTopicManager", "Topic[%s] is already unfollowed", 0, false, topicKey);
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                    return;
                }
                break;
            }

            case 1: {
                // Follows unless the topic is already followed; a result of false or null goes on
                // to the request.
                if (!Boolean.TRUE.equals(followed)) {
                    TopicHelper manager = (TopicHelper) registry.topicService;
                    AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                    event.category = "topic";
                    String[] actions = {"follow"};
                    if (event.action == null) {
                        event.action = actions[0];
                    }
                    event.actions.addAll(Arrays.asList(actions));
                    if (topicKey != null) {
                        String value = topicKey;
                        if (topicKey.length() > 100) {
                            Logger2.e(event.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "id", topicKey, topicKey.length());
                            value = topicKey.substring(0, 100);
                        }

                        event.params.putString("id", value);
                    }

                    Analytics.send(event);
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    // The TopicCallback in mode 1 passes the subscription outcome on to the
                    // callback.
                    messaging.subscribeToTopic(topicKey).addOnCompleteListener(new TopicCallback(manager, topicKey, callback, 1));
                    return;
                }

                // Already followed: no analytics event and no Firebase call, and the callback, if
                // any, gets TRUE at once.
                Logger2.log("BelsatroTopicManager", "Topic[%s] already followed", 0, false, topicKey);
                if (callback != null) {
                    callback.onResult(Boolean.TRUE);
                    return;
                }
                break;
            }
        }
    }
}
