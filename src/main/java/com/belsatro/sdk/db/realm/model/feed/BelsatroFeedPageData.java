/*
 * Stores one page of a paged feed in Realm, keyed by its page key, with the articles it holds and
 * the key of the page after it. Pages arrive as JSON. The reader form of parseSinglePage reads a
 * JsonObject and passes it to the object form, which decodes it with the shared Gson parser.
 * getFeedPageData later fetches a stored page by key, and the internal update time is kept through
 * DataUpdateInterface.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.stream.JsonReader;

public class BelsatroFeedPageData extends RealmObject implements DataUpdateInterface {

	@PrimaryKey
	@Expose
	@SerializedName("page_key")
	private String pageKey;

	/**
	 * Key of the page that follows this one, read from next_page_key in the JSON.
	 */
	@Expose
	@SerializedName("next_page_key")
	private String nextPageKey;

	@Expose
	@SerializedName("content")
	private RealmList<BelsatroArticleData> content;

	private Date internalUpdateTime;

	/**
	 * Stamps the current time so each new page starts with an update time, including one Gson
	 * builds through this no-argument constructor.
	 */
	public BelsatroFeedPageData() {
		this.internalUpdateTime = new Date();
	}

	public static BelsatroFeedPageData getFeedPageData(Realm realm, String pageKey) {
		// The page key is the primary key, so at most one page matches, and findFirst gives null
		// when none is stored.
		return realm.where(BelsatroFeedPageData.class).equalTo("pageKey", pageKey).findFirst();
	}

	public static BelsatroFeedPageData parseSinglePage(Realm realm, JsonReader input) {
		return parseSinglePage(realm, BelsatroUtil.api().readJsonObject(input));
	}

	public static BelsatroFeedPageData parseSinglePage(Realm realm, JsonObject root) {
		// The page is decoded straight from the JSON object; the realm is not used here.
		return BelsatroRealm.getGsonParser().fromJson(root, BelsatroFeedPageData.class);
	}

	public RealmList<BelsatroArticleData> getContent() {
		return content;
	}

	@Override
	public Date getInternalUpdateTime() {
		return internalUpdateTime;
	}

	public String getNextPageKey() {
		return nextPageKey;
	}

	public String getPageKey() {
		return pageKey;
	}

	public void setContent(RealmList<BelsatroArticleData> content) {
		this.content = content;
	}

	@Override
	public void setInternalUpdateTime(Date updateTime) {
		this.internalUpdateTime = updateTime;
	}

	public void setNextPageKey(String nextPageKey) {
		this.nextPageKey = nextPageKey;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}
}
