/*
 * Lets the user pick images for a request, either from their own uploaded images in a grid or from
 * the camera or the system photo picker. `onCreate` registers the four result launchers, and
 * `onContentViewCreated` reads the options from the arguments, registers `imageEventHandler` with
 * the SDK executor under `resultKey`, builds the `SelectImageAdapter`, and starts the first fetch.
 * In camera-only or gallery-only mode the picker opens at once and `loadContent` does nothing. A
 * picked URI goes to `onImageSelected`, which opens an upload screen tagged with `resultKey`. On
 * close, the selection is reported to whoever listens on `requestId`: a bare event for none, a
 * message for one key, or a key array otherwise.
 */
package app.gallery;

import app.contest.ordering.GridSpacingDecoration;
import app.auth.ui.ContentFragment;
import app.callback.CallbackDispatcher;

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
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import image.StatusListener;

import account.FetchMyImagesRequest;

import tasks.RealmTask;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class SelectImageFragment extends ContentFragment {

    public static final int NO_REQUEST = 0;

    // Views
    public SwipeRefreshLayout swipeRefresh;

    // Data

    public String contestKey;
    /**
     * Used when the arguments carry no request id; every result in `onContentClosed` and
     * `handleBackPress` is dispatched to this id.
     */
    public int requestId = 404;
    public boolean allowEmpty = false;
    public boolean allowTitle = true;
    public boolean allowText = true;
    public boolean cameraOnly = false;
    public boolean galleryOnly = false;
    public boolean allowDelete = true;
    public Uri imageUri;
    public boolean allowMultiSelect = false;
    /**
     * Stays null unless the arguments contain the key, and is handed to the adapter as its
     * selection limit.
     */
    public Integer maxSelectCount;
    /**
     * Random for each instance; it serves as the header click request id, the executor listener
     * key, the upload request id and the log tag.
     */
    public final int resultKey = UUID.randomUUID().toString().hashCode();

    public SelectImageAdapter adapter;
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher documentLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstanceState, @NonNull View fragmentView) {
        String[] initialImages = null;

        if(getArguments() != null) {
            contestKey = getArguments().getString("intent_contest_key");
            requestId = getArguments().getInt("intent_select_image_request_id", 404);
            allowEmpty = getArguments().getBoolean("intent_allow_empty", allowEmpty);
            allowMultiSelect = getArguments().getBoolean("intent_allow_multi_select", allowMultiSelect);
            allowTitle = getArguments().getBoolean("intent_allow_title", allowTitle);
            allowText = getArguments().getBoolean("intent_allow_text", allowText);
            allowDelete = getArguments().getBoolean("intent_allow_delete", allowDelete);
            cameraOnly = getArguments().getBoolean("intent_camera_only", cameraOnly);
            galleryOnly = getArguments().getBoolean("intent_gallery_only", galleryOnly);
            if(getArguments().containsKey("intent_max_select_count")) {
                // The `containsKey` check keeps an absent limit as null rather than 0.
                maxSelectCount = getArguments().getInt("intent_max_select_count", 0);
            }

            // Camera-only and gallery-only modes launch their picker right away on first creation,
            // before the grid is built; a camera launch is skipped while no activity is attached.
            if(cameraOnly) {
                // The `savedInstanceState` check stops the picker from opening again when the
                // fragment is recreated.
                if(getActivity() != null && savedInstanceState == null) {
                    openCamera();
                }
            }
            else if(galleryOnly) {
                if(savedInstanceState == null) {
                    openGallery();
                }
            }
            // Preselected keys are read only when arguments exist, so without them the grid starts
            // with nothing selected.
            initialImages = getArguments().getStringArray("intent_selected");
        }

        logTag = "SI-" + resultKey;
        logVerbose("SelectImage for requestID: %s", requestId);

        // Register for callbacks
        BelsatroSdk.instance.executor.addListener(resultKey, imageEventHandler);

        // SwipeRefresh
        swipeRefresh = fragmentView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(refreshListener);
        BelsatroUtil.color().setupSwipeColors(swipeRefresh);

        RecyclerView gridView = fragmentView.findViewById(R.id.grid);
        adapter = new SelectImageAdapter(getActivity(), allowEmpty, resultKey);
        adapter.loadMoreRef = new java.lang.ref.WeakReference<>(adapterListener);
        // The adapter is redrawn only when the delete option actually changes its state.
        if(adapter.selectionEnabled != allowDelete) {
            adapter.selectionEnabled = allowDelete;
            adapter.notifyDataSetChanged();
        }

        // These replace the `ContentClickListener`s set in the adapter constructor, so header taps
        // call this fragment's own openers.
        adapter.cameraRow.setOnClickListener(v -> openCamera());
        adapter.galleryRow.setOnClickListener(v -> openGallery());
        adapter.selectionListener2 = new java.lang.ref.WeakReference<>(selectionListener);
        adapter.selectable = allowMultiSelect;
        adapter.notifyDataSetChanged();
        adapter.selectionLimit = maxSelectCount;


        if(initialImages != null) {
            for(String initialImage : initialImages) {
                if(initialImage != null) {
                    // Each key is passed as its String hashCode, which is the long position
                    // `accept` works with; null entries are skipped.
                    adapter.accept(initialImage.hashCode(), true);
                }
            }
        }

        fragmentView.getContext();
        gridView.setLayoutManager(adapter.createGridLayoutManager(adapter.spanCount));
        gridView.setAdapter(adapter);
        float gridPadding = BelsatroSdk.getDimensionRes(2131165823);
        int spanCount = adapter.spanCount;
        gridView.addItemDecoration(
            new GridSpacingDecoration(
                spanCount,
                gridPadding,
                allowEmpty ? 1 : 2));

        // Marks loading at the end of the current items before the first fetch starts.
        adapter.setLoading(adapter.items.size(), true, true);
        adapter.notifyDataSetChanged();

        // A null `afterKey` asks for the first page; the result arrives at ActionCallback code 6.
        fetchImages(null);

        if(isSingleSource()) {
            startLoadingPhase();
        }
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // Single-source screens show only the picker flow, so the database load is skipped.
        if(isSingleSource()) {
            return;
        }

        String userId = UserSession.getUserKey();
        // Runs the RealmTask off the main thread with the current user key; the result goes to
        // ActionCallback code 1.
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new RealmTask(14, this, userId))
                .onResult(new ActionCallback(this, 1)).runTransactionAsync();
    }

    @Override
    public final int getLayoutId() {
        return 2131558741;
    }

    public final boolean isSingleSource() {
        return cameraOnly || galleryOnly;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(bundle != null) {
            // The camera output URI is restored so that a camera result arriving after recreation
            // can still find the file.
            imageUri = bundle.getParcelable("select_image_camera_uri");
        }

        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        // All launchers are registered here, before the fragment is created, as
        // `registerForActivityResult` requires; each routes its result to an ActionCallback with
        // its own code from 2 to 5.
        permissionLauncher = registerForActivityResult(contract, new ActionCallback(this, 2));

        // Document picker result callback
        ActivityResultContracts.StartActivityForResult settingsContract = new ActivityResultContracts.StartActivityForResult();
        documentLauncher = registerForActivityResult(settingsContract, new ActionCallback(this, 3));

        ActivityResultContracts.PickVisualMedia pickerContract = new ActivityResultContracts.PickVisualMedia();
        galleryLauncher = registerForActivityResult(pickerContract, new ActionCallback(this, 4));

        // Open / closed results of launching camera intent
        ActivityResultContracts.StartActivityForResult takePictureContract = new ActivityResultContracts.StartActivityForResult();
        cameraLauncher = registerForActivityResult(takePictureContract, new ActionCallback(this, 5));
    }

    @Override
    public final void onDestroy() {
        // Unregistered before `super.onDestroy()`, so the executor stops calling this fragment
        // before it is torn down.
        BelsatroSdk.instance.executor.removeListener(resultKey, imageEventHandler);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("select_image_camera_uri", imageUri);
    }

    @Override
    public final void onContentClosed() {
        // With no adapter the view was never built, so the activity closes without reporting
        // anything.
        if(adapter == null) {
            finishActivity();
            return;
        }

        HashSet selections = adapter.getSelectedItems();
        // Single-select with nothing chosen sends a bare event, the same signal as a back press.
        if(!allowMultiSelect && selections.size() == 0) {
            logInfo("No images selected");
            BelsatroSdk.instance.executor.dispatchEvent(requestId);
        }
        else if(!allowMultiSelect && selections.size() == 1) {
            BelsatroImageData image = (BelsatroImageData) selections.iterator().next();
            logInfo("One image selected");
            if(image != null) {
                BelsatroSdk.instance.executor.dispatchMessage(requestId, image.getImageKey());
            }
            else {
                BelsatroSdk.instance.executor.dispatchEvent(requestId);
            }
        }
        else {
            logInfo("%d images selected", selections.size());

            // The array is sized to the selection count, and slots for null images stay null at
            // its end.
            String[] urls = new String[selections.size()];
            int i = 0;
            for(BelsatroImageData image : (HashSet<BelsatroImageData>) selections) {
                if(image != null) {
                    urls[i++] = image.getImageKey();
                }
            }

            // Deliver all selected image keys to the listeners registered for this request
            app.archive.MultiTypeWrapper dispatcher = BelsatroSdk.instance.executor;
            // Multi-select always ends up here, even with zero selections, which sends an empty
            // array; the payload map is locked while the WeakHashMap of listeners for `requestId`
            // is walked.
            synchronized((Map) dispatcher.payload) {
                WeakHashMap requestListeners = (WeakHashMap) ((Map) dispatcher.payload).get(requestId);
                if(requestListeners != null) {
                    for(StatusListener listener : (Set<StatusListener>) requestListeners.keySet()) {
                        if(listener != null) {
                            listener.onUrls(urls);
                        }
                    }
                }
            }
        }
        // Reached in every branch, so the screen closes once the result has been sent.
        finishActivity();
    }

    @Override
    public final void handleBackPress() {
        // The bare event for `requestId` goes out before the base back handling closes the screen.
        BelsatroSdk.instance.executor.dispatchEvent(requestId);
        super.handleBackPress();
    }

    public final ImagePickerCallback imageEventHandler = new ImagePickerCallback(this);

    public final FragmentRef adapterListener = new FragmentRef(this);

    public final PickerCallback selectionListener = new PickerCallback(this, 0);

    public final ActionCallback refreshListener = new ActionCallback(this, 0);

    public final void fetchImages(@Nullable String afterKey) {
        // The spinner is turned off when message 4 reaches `handleMessage`.
        swipeRefresh.setRefreshing(true);

        FetchMyImagesRequest request = new FetchMyImagesRequest(afterKey);
        request.resultListener = new ActionCallback(this, 6);
        request.execute();
    }

    public final void openGallery() {
        logVerbose("onGalleryClick");
        Context context = BelsatroSdk.getContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // `&&` binds before `||`: for example, API 31 with extension version 1 gives false, and
        // the intent resolution checks below decide instead.
        boolean pickedMedia = sdkInt >= 33 || sdkInt >= 30 && android.os.ext.SdkExtensions.getExtensionVersion(30) >= 2;
        // Use the photo picker when one is available, otherwise fall back to a document picker
        if((pickedMedia || context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112) != null) || context.getPackageManager().resolveActivity(new Intent("com.google.android.gms.provider.action.PICK_IMAGES"), 1114112) != null) {
            ActivityResultLauncher launcher = galleryLauncher;
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
            launcher.launch(request);
        }
        else {
            // The fallback document picker limits the choice to openable items of any image type.
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            documentLauncher.launch(intent);
        }
    }

    /**
     * `uri` must be non-null, because `toString()` is called on it.
     */
    public final void onImageSelected(Uri uri) {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }

        logVerbose("onImageSelected[%s]", uri.toString());
        Bundle bundle = new Bundle();
        // Tags the upload with `resultKey`, the key `imageEventHandler` is registered under,
        // rather than with `requestId`.
        bundle.putInt("intent_select_image_request_id", resultKey);
        bundle.putString("intent_image_uri_data", uri.toString());
        bundle.putString("intent_contest_key", contestKey);
        bundle.putString("intent_title", BelsatroSdk.getStringRes(2131951900));
        bundle.putBoolean("intent_allow_title", allowTitle);
        bundle.putBoolean("intent_allow_text", allowText);

        Intent intent = new Intent(activity, BelsatroScreenActivity.class);
        intent.putExtra("intent_popup_bundle", bundle);
        intent.putExtra("intent_belsatro_content_type", "upload_image");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public final void openCamera() {
        Context context = getActivity();
        if(context == null) {
            return;
        }

        logVerbose("openCamera");

        // Step: Permission
        boolean needCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean needStorage = false;

        // From API 29 only the camera permission is checked; below that, both permissions are
        // requested whenever either one is missing.
        if (Build.VERSION.SDK_INT >= 29) {
            if (needCamera) {
                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
                return;
            }
        } else {
            needStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (needCamera || needStorage) {
                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            }
        }

        // Step: Open camera
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        Intent intentRequest = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(
                intentRequest,
                PackageManager.MATCH_DEFAULT_ONLY);

        // With no app able to handle the capture intent, the call does nothing.
        if(activities.size() > 0) {
            String imageName = "image_" + UUID.randomUUID().toString() +
                    BelsatroSdk.getStringRes(2131952147);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageName);
            // The new MediaStore entry is kept in `imageUri`, which `onSaveInstanceState` saves,
            // so the camera writes into a URI that survives recreation.
            imageUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraLauncher.launch(intent);
        }
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        // Only message 4 stops the refresh spinner and marks the content ready; every message
        // returns false.
        switch(message.what) {
            case 4:
                swipeRefresh.setRefreshing(false);
                notifyReady();
                return false;
        }

        return false;
    }
}
