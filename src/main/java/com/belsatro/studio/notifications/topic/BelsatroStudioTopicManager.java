/*
 * Subscribes and unsubscribes this device to Firebase Cloud Messaging topics and mirrors each
 * topic's follow state into the local Realm store through TopicData. Follow and unfollow first log
 * an analytics event, then call Firebase. Only when Firebase reports success do they run an async
 * Realm transaction, and they report the outcome to an optional listener. isFollowing reads that
 * same Realm state. recoverFollowsFromSharedPreferences seeds the state from the user settings'
 * follow set when the store holds no topics.
 */
package com.belsatro.studio.notifications.topic;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.notifications.topic.TopicInterface;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import java.util.List;
import java.util.Set;

public class BelsatroStudioTopicManager
		extends BelsatroLogService
		implements TopicInterface {

	@Override
	public void followTopic(String topicId, FollowOperationListener listener) {
		// The analytics event is logged before the Firebase call, so it is recorded even when the
		// subscription later fails.
		BelsatroStudioTopicManager.this.analyticTopicFollow(topicId);

		FirebaseMessaging.getInstance().subscribeToTopic(topicId).addOnCompleteListener((Task<Void> task) -> {
			// The local record is written only after Firebase confirms the subscription, so Realm
			// never marks a topic as followed that Firebase rejected.
			if (task.isSuccessful()) {
				BelsatroRealmHelper.transaction((realm) -> {
					TopicData.follow(realm, topicId);
				}).onSuccess(() -> {
					d(TAG, "Topic %s followed!", topicId);
					// The listener is optional. A null listener means the outcome is only logged.
					if (listener != null)
						listener.onFinishOperation(topicId, true);

				}).onError((Throwable error) -> {
					d(TAG, "Topic %s follow attempt failed!", topicId);
					if (listener != null)
						listener.onFinishOperation(topicId, false);

				}).runTransactionAsync();
			} else {
				d(TAG, "Firebase subscription to a topic failed!\nTopic id: %s", topicId);
				if (listener != null)
					listener.onFinishOperation(topicId, false);
			}
		});
	}

	@Override
	public void followTopic(String topicId) {
		// Delegates to the interface's default method rather than to the listener overload here.
		TopicInterface.super.followTopic(topicId);
	}

	@Override
	public void unfollowTopic(String topicId) {
		TopicInterface.super.unfollowTopic(topicId);
	}

	@Override
	public void unfollowTopic(String topicId, FollowOperationListener listener) {
		// As with follow, the analytics event is logged regardless of whether the unsubscribe
		// succeeds.
		BelsatroStudioTopicManager.this.analyticTopicUnFollow(topicId);

		FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId).addOnCompleteListener((Task<Void> task) -> {
			// The flag passed to the listener here is false after the Firebase unsubscribe and the
			// local removal both succeed, and true in either failure branch.
			if (task.isSuccessful()) {
				BelsatroRealmHelper.transaction((realm) -> {
					TopicData.unFollow(realm, topicId);
				}).onSuccess(() -> {
					d(TAG, "Topic %s unfollowed!", topicId);
					if (listener != null)
						listener.onFinishOperation(topicId, false);

				}).onError((Throwable error) -> {
					d(TAG, "Topic %s unfollow attempt failed!", topicId);
					if (listener != null)
						listener.onFinishOperation(topicId, true);

				}).runTransactionAsync();
			} else {
				d(TAG, "Firebase unsubscription to a topic failed!\nTopic id: %s", topicId);
				if (listener != null)
					listener.onFinishOperation(topicId, true);
			}
		});
	}

	@Override
	public boolean isFollowing(String topicId) {
		// The read helper's data can be null, for example when the read produced no value. A null
		// result is treated as not following.
		Boolean following = BelsatroRealmHelper.read((realm) -> {
			return TopicData.isFollowingTopic(realm, topicId);
		}).getData();
		if(following == null) return false;
		return following;
	}

	/**
	 * Seeds local state only when Realm has no TopicData at all. For example, an empty store and a
	 * settings set of {"a","b"} yields follow records for "a" and "b", while a store with any
	 * topic is left untouched. This uses runOnUiThread instead of the async runner used elsewhere.
	 */
	public void recoverFollowsFromSharedPreferences() {
		BelsatroRealmHelper.transaction((realm) -> {
			List<TopicData> allTopics = TopicData.getAllTopics(realm);
			if (allTopics == null || allTopics.isEmpty()) {
				Set<String> set = BelsatroSettings.user().getTopicFollowSet();
				for (String topicId : set) {
					TopicData.follow(realm, topicId);
				}
			}

		}).runOnUiThread();
	}

	private void analyticTopicFollow(String value) {
		BelsatroAnalytic.event("topic").setAction("follow").addData("id", value).log();
	}

	private void analyticTopicUnFollow(String value) {
		BelsatroAnalytic.event("topic").setAction("unfollow").addData("id", value).log();
	}
}
