/*
 * Routes several SelectImageFragment callbacks through one class, with the kind given at
 * construction choosing the behaviour. As an activity-result callback it handles four cases: a
 * camera permission result (kind 2), a gallery ActivityResult (kind 3), a gallery result delivered
 * as a bare Uri (kind 4), and otherwise a camera capture result. Each of these paths ends in
 * onImageSelected or, in single-source mode, in finishing the activity. The other interfaces react
 * to refresh, Realm transaction, request result and error events by updating the fragment's
 * adapter, refresh indicator and phase.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.net.ErrorListener;
import app.net.ResultListener;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.util.List;
import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import data.loader.RefreshListener;

public final class ActionCallback implements RefreshListener, BelsatroRealmHelper.TransactionResultListener, ActivityResultCallback, ResultListener, ErrorListener {

    /**
     * Only onActivityResult and onResult branch on this; onTransactionResult, onRefresh and
     * onError behave the same for every kind.
     */
    public final int kind;
	public final SelectImageFragment fragment;

	public ActionCallback(SelectImageFragment fragment, int type) {
		super();
        this.kind = type;
		this.fragment = fragment;
	}

	@Override
	public void onActivityResult(Object obj) {
		switch (kind) {
		case 2: { // camera permission result
			Map permissions = (Map) obj;
			fragment.logVerbose("request [CAMERA] permission result: %s", permissions);
			// A single refused permission in the map is enough to skip the camera.
			if (permissions.containsValue(false)) {
				fragment.logDebug("Camera request permission not granted");
				if (fragment.isSingleSource()) {
                    fragment.finishActivity();
                }
			} else
				fragment.openCamera();
			break;
		}
		case 3: { // gallery result
			ActivityResult result = (ActivityResult) obj;
			int resultCode = result.getResultCode();
			if (fragment.getActivity() != null) {
				fragment.logVerbose("onGalleryResultCallback");
				Uri uri = null;
				// -1 is Activity.RESULT_OK; a cancelled pick leaves uri null so the single-source
				// branch below can close the screen.
				if (resultCode == -1) {
					Intent data = result.getData();
					if (data != null)
						uri = data.getData();
				}
				if (uri != null)
					fragment.onImageSelected(uri);
				else if (fragment.isSingleSource())
					fragment.finishActivity();
			}
            break;
		}
			case 4: { // gallery result as Uri
				Uri uri = (Uri) obj;
				if (uri != null)
					fragment.logVerbose("onGalleryResultCallback: %s", uri);
				else
					fragment.logDebug("onGalleryResultCallback: null");
				if (uri != null)
					fragment.onImageSelected(uri);
				else if (fragment.isSingleSource())
					fragment.finishActivity();
				break;
			}
			default: { // camera result
				ActivityResult result = (ActivityResult) obj;
				int resultCode = result.getResultCode();
				Context context = fragment.getActivity();
				if (context != null) {
					fragment.logVerbose("onCameraResultCallback");
					Uri uri = null;
					// The photo location is read from fragment.imageUri, not from the result
					// intent, and a media-scan broadcast is sent for it.
					if (resultCode == -1) {
						uri = fragment.imageUri;
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						intent.setData(uri);
						context.sendBroadcast(intent);
					} else if (fragment.isSingleSource())
						fragment.finishActivity();
					if (uri != null)
						fragment.onImageSelected(uri);
				}
            }
		}
	}

	@Override
	public void onResult(boolean result) {
		switch (kind) {
		// Kind 6 stops the swipe-refresh spinner whatever the outcome and signals ready only on
		// success.
		case 6: {
			fragment.swipeRefresh.setRefreshing(false);
			if (result)
				fragment.notifyReady();
			break;
		}
		default: {
			if (result)
				fragment.notifyReady();
			else {
				Context context = fragment.getContext();
				// With no context the method returns early, so startContentPhase is not called on
				// that failure path.
				if (context == null)
					return;
				Toast.makeText(context, 2131951785, Toast.LENGTH_SHORT).show();
			}
            fragment.startContentPhase();
        }}
	}

	@Override
	public void onTransactionResult(Object result) {
		List<BelsatroImageData> images = (List<BelsatroImageData>) result;
		SelectImageAdapter adapter = fragment.adapter;
		// The list is rebuilt from scratch, each image appended at the current size to keep the
		// transaction's order; a null result leaves it empty.
		adapter.clearItems();
		if (images != null)
			for (BelsatroImageData image : images)
				fragment.adapter.insertImage(fragment.adapter.items.size(), image);
		fragment.adapter.updateLoadingState(false);
		fragment.adapter.notifyDataSetChanged();
		fragment.swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		fragment.fetchImages(null);
	}

	@Override
	public void onError(int error) {
		// Only error code 404 is acted on, by treating the fragment as ready; all other codes are
		// ignored.
		if (error == 404)
			fragment.notifyReady();
	}

}
