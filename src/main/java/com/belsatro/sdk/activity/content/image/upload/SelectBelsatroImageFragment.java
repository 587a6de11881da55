/*
 * Lists the current user's stored images in a grid and collects a choice from them, or from a
 * newly captured or chosen picture. onCreateView reads the arguments, registers
 * internalImagePickListener under internalRequestID, builds the adapter, fills it from Realm with
 * updateContent and then starts fetchImages(null) over the network. In single-select mode a tap
 * reaches onImageSelectedListener, which reports the id and closes the screen; in multi-select
 * mode the checked items are gathered and reported by onOkClick. Camera and gallery results arrive
 * in onActivityResult and go on to onImageSelected, which opens the upload screen. Upload progress
 * comes back through internalImagePickListener and updates the grid in place, and onDestroy
 * removes that registration.
 */
package com.belsatro.sdk.activity.content.image.upload;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.image.upload.BelsatroUploadImageFragment;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.image.PickImageListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.user.FetchMyImages;
import com.belsatro.sdk.util.adapter.OnFetchMoreListener;
import com.belsatro.sdk.util.adapter.PaddingItemDecoration;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import compat.PermissionCheck;

import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Screen for picking a user's uploaded image, or capturing or choosing a new one. Results go to
 * BelsatroSettings.image() under requestID, and the uploads this screen starts report back under
 * internalRequestID.
 */
public class SelectBelsatroImageFragment extends BelsatroContentFragment {

    /**
     * Argument keys; when either CAMERA_ONLY or GALLERY_ONLY is set, onCreateView opens that
     * picker at once, and a cancel then closes the whole screen through onImageSelectCanceled.
     */
    public static final String GALLERY_ONLY = "intent_gallery_only";
    public static final String CAMERA_ONLY = "intent_camera_only";
    public static final String MAX_SELECT_COUNT = "intent_max_select_count";
    private SelectImageAdapter adapter;

    /**
     * Content URI that openCamera creates for the camera app to write into; onActivityResult reads
     * the camera result from here rather than from the returned Intent.
     */
    private Uri selectedImageUri;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView list;
    private String contestKey;
    private String uploadTitle;
    private String uploadSubTitle;
    private int requestID = 404;
    /**
     * Random per-instance key taken from a UUID string hash; it keys the listener registration in
     * onCreateView, the adapter's header clicks and the log tag, so only uploads started from this
     * instance reach internalImagePickListener.
     */
    private int internalRequestID = UUID.randomUUID().toString().hashCode();
    private boolean isEmptyAllowed = false;
    private boolean isTitleAllowed = true;
    private boolean isTextAllowed = true;
    private boolean isCameraOnly = false;
    private boolean isGalleryOnly = false;
    private boolean isMultiSelectAllowed = false;
    /**
     * Stays null unless the arguments contain MAX_SELECT_COUNT, and it is passed to the adapter
     * unchanged.
     */
    private Integer maxSelectCount = null;

    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell the camera, the
     * gallery and the two permission prompts apart.
     */
    private static final int OPEN_CAMERA_REQUEST_CODE = 81;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 82;
    private static final int OPEN_GALLERY_REQUEST_CODE = 83;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 84;

    /**
     * The adapter calls this with its next token when it needs more items.
     */
    private OnFetchMoreListener onFetchMore = this::fetchImages;

    /**
     * onCreateView and pull-to-refresh pass null, and the adapter passes its stored token. The
     * grid is never filled from the response itself: on success updateContent rebuilds it from
     * Realm, and on failure only the spinner stops.
     */
    private void fetchImages(String next_token) {
        setRefreshing(true);
        api.runCommand(new FetchMyImages(next_token) {
            @Override
            public void onAfterRequest(boolean ok) {
                setRefreshing(false);
                if (ok) {
                    updateContent();
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        fetchImages(null);
    };

    /**
     * Returns true when at least one activity resolves the action with MATCH_DEFAULT_ONLY;
     * openCamera checks this so the capture intent is started only when a camera app can handle
     * it.
     */
    private static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Message 4 stops the spinner and rebuilds the grid; every message, handled or not, is still
     * passed to the superclass.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        int what = message.what;
        switch (what) {
            case 4: {
                setRefreshing(false);
                updateContent();
                break;
            }

        }
        return super.handleMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives after the fragment has detached is dropped before the superclass
        // sees it.
        final Activity activity = getBelsatroActivity();
        if (activity == null) return;
        super.onActivityResult(requestCode, resultCode, data);
        logDebug("onActivityResult[%d]", requestCode);
        // This local shadows the field: for the gallery it comes from the returned Intent, and for
        // the camera it is copied from the URI that openCamera stored.
        Uri selectedImageUri = null;
        switch (requestCode) {
            case OPEN_GALLERY_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    selectedImageUri = data.getData();
                } else {
                    onImageSelectCanceled();
                }
                break;
            }
            case OPEN_CAMERA_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    selectedImageUri = this.selectedImageUri;
                    // Asks the media scanner to index the new capture so that other apps can see
                    // it.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(selectedImageUri);
                    activity.sendBroadcast(scanIntent);
                } else {
                    onImageSelectCanceled();
                }
                break;
            }
        }
        // Stays null after a cancel or an unknown request code, so nothing is uploaded then.
        if (selectedImageUri != null) {
            onImageSelected(selectedImageUri);
        }
    }

    public void onCameraClick(View view) {
        final Activity activity = getBelsatroActivity();
        if (activity == null) return;
        openCamera();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.select_image_fragment, container, false);

        Bundle args = getArguments();
        String[] selected = null;
        if (args != null) {
            contestKey = args.getString("intent_contest_key");
            requestID = args.getInt("intent_select_image_request_id", 404);
            isEmptyAllowed = args.getBoolean("intent_allow_empty", false);
            isMultiSelectAllowed = args.getBoolean("intent_allow_multi_select", false);
            uploadTitle = args.getString("intent_title");
            uploadSubTitle = args.getString("intent_sub_title");
            isTitleAllowed = args.getBoolean("intent_allow_title", true);
            isTextAllowed = args.getBoolean("intent_allow_text", true);
            isCameraOnly = args.getBoolean(CAMERA_ONLY, false);
            isGalleryOnly = args.getBoolean(GALLERY_ONLY, false);
            // Checking containsKey keeps maxSelectCount null when the key is absent; if the key is
            // present it reads the stored int.
            if (args.containsKey(MAX_SELECT_COUNT)) {
                maxSelectCount = args.getInt(MAX_SELECT_COUNT, 0);
            }
            // If both flags are set, camera-only wins and the gallery is not opened.
            if (isCameraOnly) {
                onCameraClick(null);
            } else if (isGalleryOnly) {
                onGalleryClick(null);
            }
            selected = args.getStringArray("intent_selected");
        }
        setLogTag("SI-" + internalRequestID);
        logDebug("SelectImage for requestID: %s", requestID);
        BelsatroSettings.image().addImagePickListener(internalRequestID, internalImagePickListener);

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.select_images_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        BelsatroUtil.color().setupSwipeColors(swipeRefreshLayout);

        list = (RecyclerView) layout.findViewById(R.id.select_image_recycler);
        adapter = new SelectImageAdapter(getBelsatroActivity(), isEmptyAllowed, onFetchMore, internalRequestID);
        adapter.setImageSelectListener(onImageSelectedListener);
        adapter.setSelectMultipleAllowed(isMultiSelectAllowed);
        adapter.setMaxSelectCount(maxSelectCount);
        // Preselected ids are stored as the hashCode of each id string, the same scheme
        // internalImagePickListener uses; for example "abc" becomes the selection key
        // "abc".hashCode(). Null entries are skipped.
        if (selected != null) {
            for (String item : selected) {
                if (item != null) {
                    adapter.onItemSelected(true, item.hashCode());
                }
            }
        }
        GridLayoutManager layoutManager = adapter.getGridLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addItemDecoration(new PaddingItemDecoration(getResources().getDimension(R.dimen.margin_one), adapter.getColumnCount(), isEmptyAllowed ? 1 : 2));
        // The grid is filled from Realm first, then a loading row is placed after the real items,
        // and only then does the network fetch start, so cached images show while it runs.
        updateContent();
        adapter.setLoading(adapter.getRealItemCount(), true, true);
        adapter.notifyDataSetChanged();
        fetchImages(null);
        return layout;
    }

    @Override
    public void onDestroy() {
        // Pairs with the addImagePickListener call in onCreateView and uses the same key and
        // listener.
        BelsatroSettings.image().removeImagePickListener(internalRequestID, internalImagePickListener);
        super.onDestroy();
    }

    public void onGalleryClick(View view) {
        logDebug("onGalleryClick");
        Intent intent;
        // Below KitKat it uses ACTION_GET_CONTENT on the media store; newer versions use
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, so the returned URI can be opened as a
        // stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_GALLERY_REQUEST_CODE);
    }

    //Called when image select was canceled
    protected void onImageSelectCanceled() {
        // The screen closes only when it was opened just for the camera or gallery. Otherwise the
        // user goes back to the grid.
        if (isCameraOnly || isGalleryOnly) {
            pressBack();
        }
    }

    //Called when image is selected (CAMERA or GALLERY)
    public void onImageSelected(Uri uri) {
        final Activity activity = getBelsatroActivity();
        if (activity == null) return;
        logDebug("onImageSelected[%s]", uri.toString());
        BelsatroUploadImageFragment.UploadIntentBuilder builder =
                new BelsatroUploadImageFragment.UploadIntentBuilder();
        builder.setRequestID(requestID);
        builder.setUri(uri);
        builder.setContestKey(contestKey);
        builder.setTitle(uploadTitle);
        builder.setSubTitle(uploadSubTitle);
        builder.setAllowTitle(isTitleAllowed);
        builder.setAllowText(isTextAllowed);
        activity.startActivity(builder.build(activity));
        // In multi-select mode the screen stays open so that the finished upload can be added and
        // checked in the grid.
        if(!isMultiSelectAllowed) {
            finish();
        }
    }

    @Override
    public void onOkClick() {
        if(adapter == null) {
            finish();
            return;
        }
        Set<BelsatroImageData> selected = adapter.getSelected();
        if (!isMultiSelectAllowed && selected.size() == 0) {
            logInfo("No images selected");
            BelsatroSettings.image().onImageSaveCanceled(requestID);
        }
        else if(!isMultiSelectAllowed && selected.size() == 1) {
            BelsatroImageData selectedImageData = selected.iterator().next();
            logInfo("One image selected");
            if(selectedImageData != null) {
                BelsatroSettings.image().onImagePicked(requestID, selectedImageData.getImage_id());
            } else {
                BelsatroSettings.image().onImageSaveCanceled(requestID);
            }
        } else {
            logInfo("%d images selected", selected.size());
            String[] images = new String[selected.size()];
            int x = 0;
            for(BelsatroImageData d : selected){
                if(d != null) {
                    images[x] = d.getImage_id();
                    x++;
                }
            }
            BelsatroSettings.image().onMultipleImagesSelected(requestID, images);
        }
        finish();
    }

    /**
     * Given to the adapter for single-select taps; only onImagePicked acts. A null imageId can
     * arrive from the adapter's empty row and is passed on as is.
     */
    private PickImageListener onImageSelectedListener = new PickImageListener() {
        @Override
        public void onImageUploadStarted() {
        }

        @Override
        public void onImagePickCanceled() {
        }

        @Override
        public void onImageUploadFailed() {
        }

        @Override
        public void onImagePicked(String imageId) {
            // The result is ignored if the fragment is already detached. The screen then closes
            // without reporting a save cancel.
            if(getBelsatroActivity() == null) return;
            BelsatroSettings.image().onImagePicked(requestID, imageId);
            finish();
        }

        @Override
        public void onMultipleImagesPicked(String[] imageIds) {
        }
    };

    /**
     * Receives events from uploads started from this screen, because it is registered under
     * internalRequestID. These events change the grid but do not close the screen.
     */
    private PickImageListener internalImagePickListener = new PickImageListener() {

        @Override
        public void onImagePickCanceled() {
            logDebug("onImagePickCanceled");
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onImagePicked(String imageId) {
            logDebug("onImagePicked: %s", imageId);
            adapter.setLoading(false);
            // copyFromRealm detaches the object so it stays usable after the transaction; the
            // insert after the header rows and the multi-select check run in onResult on the UI
            // thread.
            BelsatroRealmHelper.transaction((realm) -> {
                return realm.copyFromRealm(BelsatroImageData.getImage(realm, imageId));
            }).onResult((data) -> {
                if(data != null) {
                    adapter.add(adapter.getHeaderCount(), data);
                    if(isMultiSelectAllowed)
                        adapter.onItemSelected(true, imageId.hashCode());
                }
                adapter.notifyDataSetChanged();
            }).runOnUiThread();
        }

        @Override
        public void onImageUploadFailed() {
            adapter.setLoading(false);
        }

        @Override
        public void onImageUploadStarted() {
            logDebug("onImageUploadStarted");
            // A loading placeholder is inserted right after the header rows, where the uploaded
            // image will later appear.
            adapter.setLoading(adapter.getHeaderCount(), true, true);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMultipleImagesPicked(String[] imageIds) {
            logDebug("onMultipleImagesPicked: %s", Arrays.toString(imageIds));
            adapter.setLoading(false);
            // Here each found image is copied, inserted after the headers and checked inside the
            // transaction body itself; ids with no stored image are skipped.
            BelsatroRealmHelper.transaction((realm) -> {
                for(String id : imageIds){
                    BelsatroImageData image = BelsatroImageData.getImage(realm, id);
                    if(image != null) {
                        adapter.add(adapter.getHeaderCount(), realm.copyFromRealm(image));
                        adapter.onItemSelected(true, id.hashCode());
                    }
                }
                adapter.notifyDataSetChanged();
                return null;
            }).runOnUiThread();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for either permission calls openCamera again, which checks both permissions and
        // asks for whichever one is still missing.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE || requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    protected void openCamera() {
        final Activity activity = getBelsatroActivity();
        if (activity == null) return;
        // The camera is opened only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
        boolean cameraPermissionNotNeeded = true;
        boolean writePermissionNeeded = true;
        if (PermissionCheck.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionNotNeeded = false;
        }
        if (PermissionCheck.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            writePermissionNeeded = false;
        }

        if (cameraPermissionNotNeeded && !writePermissionNeeded) {
            if (isIntentAvailable(activity.getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
                //use standard intent to capture an image
                String captureImageID = "image_" + java.util.UUID.randomUUID().toString() + BelsatroSettings.getString(R.string.image_format);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, captureImageID);
                selectedImageUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(intent, OPEN_CAMERA_REQUEST_CODE);
            }
        } else {
            // When both permissions are missing, two separate requests are issued one after the
            // other.
            if (!cameraPermissionNotNeeded) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            }
            if (writePermissionNeeded) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void pressBack() {
        // Every back press reports a cancel for requestID.
        BelsatroSettings.image().onImageSaveCanceled(requestID);
        super.pressBack();
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        String selectedUID = BelsatroSettings.user().getMyUserID();
        final String finalSelectedUID = selectedUID;
        BelsatroRealmHelper.transaction((realm) -> {
            adapter.clear();
            RealmResults<BelsatroImageData> images = BelsatroImageData.getUserImages(realm, finalSelectedUID);
            adapter.setNextToken(BelsatroSettings.config().getNextToken(finalSelectedUID));
            logDebug("images: %d", images.size());
            for (BelsatroImageData image: images) {
                adapter.add(image);
            }
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
            return BelsatroSettings.user().getMyProfile(realm);
        }).onResult((profile) ->
                swipeRefreshLayout.setRefreshing(false))
                .runOnUiThread();
    }
}
