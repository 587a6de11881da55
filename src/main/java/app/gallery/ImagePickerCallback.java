/*
 * Receives image picker and upload status events for SelectImageFragment and keeps its adapter's
 * loading row in step. A started upload (onCancel) sets a loading row, while the pick, multi-pick,
 * cancel-pick and finish events clear it. Picked images are looked up in Realm asynchronously, and
 * the results go to tagged callbacks.
 */
package app.gallery;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.callback.CallbackDispatcher;
import app.callback.TaggedCallback;
import app.contest.ordering.AbstractAdapter;
import data.loader.KeyedTransaction;
import image.StatusListener;

import java.util.Arrays;

public final class ImagePickerCallback implements StatusListener {

	public final SelectImageFragment fragment;

	public ImagePickerCallback(SelectImageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onUrls(String[] uris) {
		fragment.logVerbose("onMultipleImagesPicked: %s", Arrays.toString(uris));
		fragment.adapter.updateLoadingState(false);
		// The kind 0 ImageTransaction returns detached copies of the matching images;
		// TaggedCallback tag 22 receives that list.
		BelsatroRealmHelper.read(new ImageTransaction(0, uris)).onResult(new TaggedCallback(this, 22)).runTransactionAsync();
	}

	@Override
	public void onStart() {
		SelectImageFragment fragment2 = fragment;
		fragment2.logVerbose("onImagePickCanceled");
		fragment2.adapter.updateLoadingState(false);
		fragment2.adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessage(String uri) {
		fragment.logVerbose("onImagePicked: %s", uri);
		fragment.adapter.updateLoadingState(false);
		// A single pick runs a KeyedTransaction for the uri, and CallbackDispatcher tag 15
		// receives its result along with the uri.
		BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(uri, 16))
				.onResult(new CallbackDispatcher(15, this, uri)).runTransactionAsync();
	}

	@Override
	public void onFinish() {
		fragment.adapter.updateLoadingState(false);
	}

	@Override
	public void onCancel() {
		SelectImageFragment fragment2 = fragment;
		fragment2.logVerbose("onImageUploadStarted");
		AbstractAdapter adapter = fragment2.adapter;
		// The loading state is set at index headerViews.size(), the first position after the
		// header views.
		adapter.setLoading(adapter.headerViews.size(), true, true);
		fragment2.adapter.notifyDataSetChanged();
	}

}
