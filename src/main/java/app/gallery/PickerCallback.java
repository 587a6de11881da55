/*
 * Adapts image picker status events to several screens, with kind choosing the owner type: 0
 * SelectImageFragment, 1 ContestFragment, 2 SupEditFragment, 3 SupArticleFragment, and any other
 * ProfileFragment. Only onMessage handles every kind; onUrls acts only for kind 2, and onStart,
 * onFinish and onCancel act only for kind 1. A kind that does not match the owner's class fails at
 * the cast with a ClassCastException.
 */
package app.gallery;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.auth.ui.ContentFragment;
import app.callback.CallbackDispatcher;
import app.contest.ui5.ContestCallback;
import app.contest.ui5.ContestFragment;
import belsatro.sdk.core.BelsatroSdk;
import app.profile.ProfileFragment;
import app.sup.SupArticleFragment;
import app.sup.SupEditFragment;
import app.sup.SupEditorListener;
import contest.PostImageTagsRequest;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import image.ImageRequest;
import image.StatusListener;

public final class PickerCallback implements StatusListener {

    public final int kind;
	public final ContentFragment owner;

	public PickerCallback(ContentFragment fragment, int type) {
		super();
        this.kind = type;
		this.owner = fragment;
	}

	@Override
	public void onUrls(String[] uris) {
		switch (kind) {
			case 2: {
				// Each picked uri gets its own cache entry and SupEditorListener, refreshed from
				// the database, the same steps onMessage takes for one uri in kind 2.
				for (String uri : uris) {
					SupEditFragment fragment = (SupEditFragment) owner;
					CacheEntry cacheEntry = CacheFactory.imageHelper(uri);
					cacheEntry.dataCallback = new SupEditorListener(fragment, 3);
					cacheEntry.refreshFromDatabase(true);
				}
				break;
			}
		}
	}

	@Override
	public void onStart() {
		switch (kind) {
			case 1: { // contest
				ContestFragment fragment = (ContestFragment) owner;
				// onStart and onFinish both clear the contest loading state, while onCancel and
				// onMessage set it.
				fragment.setLoadingState(false);
				break;
			}
		}
	}

	@Override
	public void onFinish() {
		switch (kind) {
			case 1: { // contest
				ContestFragment fragment = (ContestFragment) owner;
				fragment.setLoadingState(false);
				break;
			}
		}
	}

	@Override
	public void onCancel() {
		switch (kind) {
			case 1: { // contest
				ContestFragment fragment = (ContestFragment) owner;
				fragment.setLoadingState(true);
				break;
			}
		}
	}

	@Override
	public void onMessage(String uri) {
		switch (kind) {
			case 0: {
				SelectImageFragment fragment = (SelectImageFragment) owner;
				if (fragment.getActivity() == null)
					return;
				// The picked key is dispatched under the fragment's requestId, then the fragment
				// handles a back press; a detached fragment returns before either.
				BelsatroSdk.instance.executor.dispatchMessage(fragment.requestId, uri);
				fragment.handleBackPress();
				break;
			}
			case 1: { // contest
				ContestFragment fragment = (ContestFragment) owner;
				fragment.setLoadingState(true);
				// The tag request is sent only when both contest data and contest key are present.
				if (fragment.contestData != null && fragment.contestKey != null) {
					PostImageTagsRequest request = new PostImageTagsRequest(fragment.contestKey, uri);
					request.errorListener = new ContestCallback(fragment, 0);
					request.successListener = new ContestCallback(fragment, 1);
					request.execute();
				}
                break;
			}
			case 2: {
				SupEditFragment fragment = (SupEditFragment) owner;
				CacheEntry cacheEntry = CacheFactory.imageHelper(uri);
				cacheEntry.dataCallback = new SupEditorListener(fragment, 3);
				cacheEntry.refreshFromDatabase(true);
				break;
			}
			case 3: {
				SupArticleFragment fragment = (SupArticleFragment) owner;
				CacheEntry cacheEntry = CacheFactory.imageHelper(uri);
				// CallbackDispatcher tag 26 receives the cached image data together with the uri
				// for the article fragment.
				cacheEntry.dataCallback = new CallbackDispatcher(26, fragment, uri);
				cacheEntry.refreshFromDatabase(true);
				break;
			}
			default: {
				ProfileFragment fragment2 = (ProfileFragment) owner;
				// The key is kept on the profile fragment before the image request loads it into
				// the avatar view.
				fragment2.pendingImageKey = uri;
				ImageRequest imageRequest = BelsatroUtil.image().getImageChooserForKey(uri);
				imageRequest.backgroundColor = 2131231093;
				imageRequest.into(fragment2.avatarImage);
			}
		}
	}

}
