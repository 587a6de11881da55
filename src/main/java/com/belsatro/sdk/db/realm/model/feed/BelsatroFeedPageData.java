package com.belsatro.sdk.db.realm.model.feed;

import decoder.GsonDecoder;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.JsonObject;

import app.callback.ColorUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import annotation.JsonExposed;
import annotation.JsonKey;

import reader.JsonInput;

/**
 * Realm-backed feed page, keyed by its page key; nextPageKey links to the following page so a feed
 * can be walked page by page.
 */
public class BelsatroFeedPageData extends RealmObject implements DataUpdateInterface {

	@PrimaryKey
	@JsonExposed
	@JsonKey("page_key")
	private String pageKey;

	@JsonExposed
	@JsonKey("next_page_key")
	private String nextPageKey;

	@JsonExposed
	@JsonKey("content")
	private RealmList<BelsatroArticleData> content;

	private Date internalUpdateTime;

	public BelsatroFeedPageData() {
		// Stamped at construction so a freshly decoded page carries a fresh local update time
		// before it is stored.
		this.internalUpdateTime = new Date();
	}

	/**
	 * Returns null when no stored page has this key.
	 */
	public static BelsatroFeedPageData getFeedPageData(Realm realm, String pageKey) {
		return ColorUtils.findByField(realm, BelsatroFeedPageData.class, "pageKey", pageKey);
	}

	/**
	 * Reads the whole input into a JsonObject first, then decodes it the same way as the
	 * JsonObject overload.
	 */
	public static BelsatroFeedPageData parseSinglePage(Realm realm, JsonInput input) {
		return parseSinglePage(realm, BelsatroUtil.api().readJsonObject(input));
	}

	public static BelsatroFeedPageData parseSinglePage(Realm realm, JsonObject root) {
		// The page is decoded straight from the JSON object; the realm is not used here.
		return GsonDecoder.decode(root, BelsatroFeedPageData.class);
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
