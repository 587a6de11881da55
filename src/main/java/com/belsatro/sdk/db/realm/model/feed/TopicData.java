/*
 * Keeps follow state in Realm, one record per topic key. follow and unFollow look a topic up with
 * getTopic, create an unmanaged record when none exists, set the flag and write it with
 * copyToRealmOrUpdate, so they must run inside a write transaction. readTopicData turns the topic
 * field of a JSON object into a record without saving it. isFollowingTopic and getFollowedTopics
 * read the flag back.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.StringUtils;

public class TopicData extends RealmObject {

	@PrimaryKey
	@Expose
	@SerializedName("key")
	private String topicId;

	/**
	 * Nullable: a record that readTopicData creates has no value here until follow or unFollow
	 * sets one.
	 */
	@Expose
	private Boolean isFollowing;

	public static void follow(Realm realm, String topicKey) {
		TopicData topic = getTopic(realm, topicKey);
		if (topic == null) {
			topic = new TopicData();
			topic.setTopicKey(topicKey);
		}
		topic.setFollowing(true);

		realm.copyToRealmOrUpdate(topic);
	}

	public static void unFollow(Realm realm, String topicKey) {
		TopicData topic = getTopic(realm, topicKey);
		if (topic == null) {
			topic = new TopicData();
			topic.setTopicKey(topicKey);
		}
		topic.setFollowing(false);

		realm.copyToRealmOrUpdate(topic);
	}

	public static List<TopicData> getAllTopics(Realm realm) {
		return realm.where(TopicData.class).findAll();
	}

	public static RealmResults<TopicData> getFollowedTopics(Realm realm) {
		// Only records whose flag is true match, so both null and false are left out.
		return realm.where(TopicData.class).equalTo("isFollowing", true).findAll();
	}

	public static TopicData getTopic(Realm realm, String key) {
		return realm.where(TopicData.class).equalTo("topicId", key).findFirst();
	}

	public static TopicData readTopicData(Realm realm, JsonObject root) {
		if (root == null) {
			return null;
		}
		JsonElement topicEl = root.get("topic");
		if (topicEl == null) {
			return null;
		}
		// getAsString throws if the topic element is not a primitive, for example a nested object.
		String topicId = topicEl.getAsString();
		TopicData topic = getTopic(realm, topicId);

		if (topic == null) {
			topic = new TopicData();
			topic.setTopicKey(topicId);
		}
		// A newly created record is unmanaged, so it is not stored until the caller copies it into
		// Realm.
		return topic;
	}

	public static boolean isFollowingTopic(Realm realm, String topicKey) {
		if (StringUtils.isEmpty(topicKey)) {
			return false;
		}

		TopicData topic = realm.where(TopicData.class).equalTo("topicId", topicKey).findFirst();

		if (topic == null) {
			return false;
		}
		// Boolean.TRUE.equals treats a null flag as not following.
		return Boolean.TRUE.equals(topic.isFollowing());
	}

	public String getTopicKey() {
		return topicId;
	}

	public Boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(Boolean following) {
		isFollowing = following;
	}

	public void setTopicKey(String key) {
		this.topicId = key;
	}

}
