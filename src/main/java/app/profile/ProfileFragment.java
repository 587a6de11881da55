/*
 * Runs the profile screen: when its view is created it binds the avatar, name, gender, birth-year
 * and city controls, fills the gender and year spinners, and, if Firebase is configured and a user
 * with a non-empty uid is signed in, opens a ProfileSync for that user. Image selection uses id
 * 6005 both for the avatar click and for messageHandler's registration with the SDK executor.
 * saveProfile either writes null at the sync path in the Firebase database or runs a
 * DeleteUserRequest, and reauthentication runs as an activity result on request 476, handled in
 * handleActivityResult.
 */
package app.profile;

import com.google.firebase.auth.FirebaseUser;

import app.firebasesync.ProfileSync;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.auth.ui.ProfileSaveAction;
import app.base.BaseActivity;
import app.base.ResultListener;
import app.gallery.PickerCallback;
import app.tasks.TaskDispatcher;
import app.ui.util.Gender;
import app.vote.ActionDispatcher;

import account.DeleteUserRequest;

import image.ImageRequest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.google.firebase.auth.FirebaseAuth;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import firebase.FirebaseHelper;
import firebase.SaveFailureListener;
import firebase.TaskCompletionListener;

import java.util.Arrays;

import com.google.firebase.database.FirebaseDatabase;

import watcher.TextChangeWatcher;





import spinner.GenderSpinnerAdapter;
import spinner.StyledSpinnerAdapter;
import spinner.YearSpinnerAdapter;

import util.StringUtils;

import analytics.AnalyticsEventBuilder;
import analytics.Analytics;


public class ProfileFragment extends ContentFragment implements ResultListener {
    public static final int DEFAULT_INDEX;
    /**
     * Set once from a boolean resource, in the constructor.
     */
    public boolean extraFieldsEnabled;
    public ViewGroup contentRoot;
    public View headerView;
    public TextView titleText;
    public CardView optionalCard;
    public BelsatroModifiableImageView avatarImage;
    public Button saveButton;
    public TextView hintText;
    public CardView nameCard;
    public EditText nameInput;
    public CardView birthdayCard;
    public EditText genderDetailInput;
    public Spinner genderSpinner;
    public ImageView genderIcon;
    public CardView locationCard;
    public Spinner yearSpinner;
    public CardView cityCard;
    public CitySearchView citySearch;
    public EditText cityNameInput;
    public Button submitButton;
    public ProgressBar progressBar;
    public BelsatroArticleView articleView;
    public ImageButton cameraButton;
    public GenderSpinnerAdapter genderAdapter;
    public YearSpinnerAdapter yearAdapter;
    public StudioAppProfile appProfile;
    /**
     * Key of an avatar image still awaiting display; a what-54 message whose payload equals it
     * clears the key and reloads avatarImage, so a repeated message with the same key does
     * nothing.
     */
    public String pendingImageKey;
    public TextView footerText;
    /**
     * Stays null unless Firebase is configured and a signed-in user has a non-empty uid when the
     * view is created; saveProfile chooses its branch on whether it is null.
     */
    public ProfileSync profileConnection;
    /** Whether the menu offers account deletion: a boolean resource, overridden by the app's custom data. */
    public boolean deleteEnabled;
    /**
     * Built with this fragment and mode 4; added to the SDK executor for id 6005 in onResume and
     * removed for that id when the content view is created.
     */
    public final PickerCallback messageHandler = new PickerCallback(this, 4);

    public ProfileFragment() {
        this.extraFieldsEnabled = BelsatroSdk.getBooleanRes(2131034115);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // Fetches the cache entry named by a string resource and calls refreshFromDatabase(true)
        // on it; the result goes to a ProfileActionListener in mode 0.
        CacheEntry entry = CacheFactory.appHelper(BelsatroSdk.getStringRes(2131951716));
        entry.dataCallback = new ProfileActionListener(this, 0);
        entry.refreshFromDatabase(true);
    }

    @Override
    public final int getLayoutId() {
        return 2131558752;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View snapshotContainer) {
        Context context = snapshotContainer.getContext();

        // Taken off id 6005 while the view is bound; onResume adds it back.
        BelsatroSdk.instance.executor.removeListener(6005, messageHandler);

        contentRoot = rootView.findViewById(2131363054);
        headerView = rootView.findViewById(2131363049);
        titleText = rootView.findViewById(2131363086);

        optionalCard = rootView.findViewById(2131363060);
        // Shown or hidden by a boolean resource, like the view toggled further down.
        optionalCard.setVisibility(BelsatroSdk.getBooleanRes(2131034134) ? 0 : 8);

        avatarImage = rootView.findViewById(2131363057);

        saveButton = rootView.findViewById(2131363058);

        hintText = rootView.findViewById(2131363056);

        nameCard = rootView.findViewById(2131363075);
        nameInput = rootView.findViewById(2131363073);

        birthdayCard = rootView.findViewById(2131363071);
        genderDetailInput = rootView.findViewById(2131363069);
        genderSpinner = rootView.findViewById(2131363072);
        genderIcon = rootView.findViewById(2131363070);

        locationCard = rootView.findViewById(2131363063);
        yearSpinner = rootView.findViewById(2131363064);

        cityCard = rootView.findViewById(2131363065);
        citySearch = rootView.findViewById(2131363053);
        cityNameInput = rootView.findViewById(2131363066);

        submitButton = rootView.findViewById(2131363099);
        progressBar = rootView.findViewById(2131363080);

        articleView = rootView.findViewById(2131363048);

        cameraButton = rootView.findViewById(2131363081);

        // The avatar button's click listener requests image selection under id 6005, the id
        // messageHandler is registered for, and sets intent_allow_empty in its args.
        ContentClickListener avatarClick = new ContentClickListener();
        avatarClick.setSelectImageRequestId(6005);
        avatarClick.args.putBoolean("intent_allow_empty", true);
        saveButton.setOnClickListener(avatarClick);

        ImageView nameClear = rootView.findViewById(2131363074);
        EditText yearField = rootView.findViewById(2131363061);
        ImageView yearClear = rootView.findViewById(2131363062);
        ImageView cityClear = rootView.findViewById(2131363052);
        ImageView cityNameClear = rootView.findViewById(2131363067);

        // Each text watcher gets the clear icon beside its field; the year field and its icon go
        // to the year spinner's selection listener instead.
        nameInput.addTextChangedListener(new TextChangeWatcher(nameClear, 4));
        articleView.setThumbnails(false);
        articleView.setRecyclerNestedScrollingEnabled(false);

        var genderAdapter = new GenderSpinnerAdapter(context);
        // Insertion order fixes positions: NO_GENDER_SELECTED is 0, FEMALE 1, MALE 2, OTHER 3, and
        // the spinner starts on NO_GENDER_SELECTED.
        genderAdapter.add(Gender.NO_GENDER_SELECTED);
        genderAdapter.add(Gender.FEMALE);
        genderAdapter.add(Gender.MALE);
        genderAdapter.add(Gender.OTHER);
        this.genderAdapter = genderAdapter;

        StyledSpinnerAdapter genderStyle = this.genderAdapter;
        genderStyle.gravity = 8388627;
        genderStyle.textColor = Color.BLACK;
        genderStyle.dropdownTextColor = Color.BLACK;
        // Same style as the year list except compactItems, which is false here and true for years.
        genderStyle.compactItems = false;
        genderStyle.notifyDataSetChanged();

        genderSpinner.setOnItemSelectedListener(new GenderSelectionListener(this, genderDetailInput, genderIcon));
        genderSpinner.setAdapter(this.genderAdapter);
        genderSpinner.setSelection(this.genderAdapter.getPosition(Gender.NO_GENDER_SELECTED));

        var yearAdapter = new YearSpinnerAdapter(context);

        // Lists 100 years counting down: position 0 is BASE_YEAR and position 99 is BASE_YEAR -
        // 99.
        for (int i = 0; i < 100; i++) {
            yearAdapter.add(YearSpinnerAdapter.BASE_YEAR - i);
        }

        this.yearAdapter = yearAdapter;

        StyledSpinnerAdapter yearStyle = this.yearAdapter;
        yearStyle.gravity = 8388627;
        yearStyle.textColor = Color.BLACK;
        yearStyle.dropdownTextColor = Color.BLACK;
        yearStyle.compactItems = true;
        yearStyle.notifyDataSetChanged();

        yearSpinner.setOnItemSelectedListener(new ViewTintSelectionListener(yearField, yearClear));
        yearSpinner.setAdapter(this.yearAdapter);
        yearSpinner.setSelection(this.yearAdapter.getPosition(null));

        citySearch.getAutoCompleteText().setTextAppearance(context, 2132017705);
        citySearch.getAutoCompleteText().setHint(2131951731);
        citySearch.getAutoCompleteText().addTextChangedListener(new TextChangeWatcher(cityClear, 4));
        cityNameInput.addTextChangedListener(new TextChangeWatcher(cityNameClear, 4));

        // Mode 0 of ProfileClickListener serves the submit button; mode 1 serves the view found
        // just below.
        submitButton.setOnClickListener(new ProfileClickListener(this, 0));
        footerText = rootView.findViewById(2131363090);

        rootView.findViewById(2131363087).setVisibility(BelsatroSdk.getBooleanRes(2131034130) ? 0 : 8);
        rootView.findViewById(2131363089).setOnClickListener(new ProfileClickListener(this, 1));

        FirebaseHelper connection = BelsatroSdk.instance.sdkConfig.firebase;

        // With no Firebase helper, no signed-in user or an empty uid, no sync is opened here.
        if (connection != null) {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            FirebaseUser user = firebaseAuth.getCurrentUser();
            String uid = user != null ? user.getUid() : null;

            if (!StringUtils.isEmpty(uid)) {
                Logger2.d("MyProfileFConnection", "Firebase user[%s] connection created", uid);
                profileConnection = new ProfileSync(uid);
                profileConnection.updateListener = new ProfileActionListener(this, 3);
                profileConnection.startConnection(this);
            }
        }

        // Sends one profile/open analytics event each time the view is created.
        var analytics = new AnalyticsEventBuilder();
        analytics.category = "profile";
        String[] actions = {"open"};
        // A fresh builder takes the first entry as its action only if none is set. The same
        // entries are also appended to actions, so "open" appears in both.
        if (analytics.action == null) {
            analytics.action = actions[0];
        }
        analytics.actions.addAll(Arrays.asList(actions));
        Analytics.send(analytics);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // what 2 calls notifyReady; what 54 reloads the avatar only when its payload equals
        // pendingImageKey. Other codes are ignored and every path returns false.
        if (msg.what == 2) {
            notifyReady();
        } else if (msg.what == 54) {
            Object payload = msg.obj;

            if (payload != null && payload.equals(pendingImageKey)) {
                pendingImageKey = null;

                // The new image request gets a resource id as its background color and loads into
                // avatarImage.
                ImageRequest request = BelsatroUtil.image().getImageChooserForKey(null);
                request.backgroundColor = 2131231093;
                request.into(avatarImage);
            }
        }

        return false;
    }

    /**
     * With a sync connection and Firebase configured, writes null at the connection's path, which
     * in the Firebase Realtime Database removes the data there; completion goes to a
     * ProfileSaveAction holding imageId and failures to a SaveFailureListener. With a connection
     * but no Firebase helper nothing happens. Without a connection a DeleteUserRequest runs, its
     * errors reaching an ActionDispatcher and its results a ProfileActionListener in mode 4.
     */
    public final void saveProfile(String imageId) {
        ProfileSync connection = profileConnection;

        if (connection != null) {
            ProfileSaveAction saveAction = new ProfileSaveAction(5, this, imageId);
            FirebaseHelper firebase = BelsatroSdk.instance.sdkConfig.firebase;

            if (firebase != null) {
                String path = connection.getPath();
                FirebaseDatabase database = firebase.database;

                // Same null check and message as FirebaseDatabase.getReference, done before the
                // reference is built.
                if (path == null) {
                    throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
                }

                database.getReference(path).setValue(null)
                        .addOnCompleteListener(new TaskCompletionListener(firebase, path, saveAction, 0))
                        .addOnFailureListener(new SaveFailureListener(firebase, path, 1));
            }
        } else {
            var deleteRequest = new DeleteUserRequest();
            deleteRequest.errorListener = new ActionDispatcher(20, this, deleteRequest);
            deleteRequest.resultListener = new ProfileActionListener(this, 4);
            deleteRequest.execute();
        }
    }

    /**
     * Registers this fragment for request 476 and starts the re-auth screen built from a deep
     * link; startLoadingPhase runs only when an intent exists. With no intent or no activity it
     * shows a long toast instead and leaves the phase unchanged.
     */
    public final void startReauthentication() {
        BaseActivity activity = getBaseActivity();

        if (activity != null) {
            activity.resultHandlers.put(476, this);

            ContentClickListener action = ContentClickListener.newInstance("belsatro://re-auth");
            Intent intent = action.buildIntent(activity, false);

            if (intent != null) {
                startLoadingPhase();
                activity.startActivityForResult(intent, 476, null);
            } else {
                Toast.makeText(activity, 2131951785, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(BelsatroSdk.getContext(), 2131951785, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Disables the avatar button, name, gender, year, city-name and submit controls while loading
     * and re-enables them after.
     */
    public final void setFormLoading(boolean loading) {
        boolean state = !loading;
        saveButton.setEnabled(state);
        nameInput.setEnabled(state);
        genderSpinner.setEnabled(state);
        yearSpinner.setEnabled(state);
        cityNameInput.setEnabled(state);
        submitButton.setEnabled(state);

        if (loading) {
            // The submit label is kept in a view tag before blanking, e.g. Save becomes tag Save
            // and empty text, then Save again when loading ends; an empty label is not stored, so
            // an older tag stays and is restored.
            CharSequence original = submitButton.getText();

            if (!TextUtils.isEmpty(original)) {
                submitButton.setTag(2131363051, original.toString());
            }

            submitButton.setText("");
        } else {
            Object tagged = submitButton.getTag(2131363051);

            if (tagged != null) {
                submitButton.setText(tagged.toString());
            }
        }

        byte visibility = 8;

        if (loading) {
            visibility = 0;
        }

        progressBar.setVisibility(visibility);
    }

    /**
     * Only request 476 with result -1 continues: with a signed-in user it forces an ID token
     * refresh through getIdToken(true) and passes the task to a TaskDispatcher in mode 1; with no
     * user it calls saveProfile(null) at once. Any other pair returns to the content phase.
     */
    public final void handleActivityResult(int request, int result) {
        logDebug("onHandleActivityResult: request[%s] result[%s]", request, result);

        if (request == 476 && result == -1) {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = firebaseAuth.getCurrentUser();

            if (currentUser != null) {
                currentUser.getIdToken(true)
                        .addOnCompleteListener(new TaskDispatcher(1, this, currentUser));
            } else {
                saveProfile(null);
            }
        } else {
            startContentPhase();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseActivity activity = getBaseActivity();

        if (activity != null) {
            // Registered again on start, before a pending result for 476 is delivered.
            activity.resultHandlers.put(476, this);
        }
    }

    @Override
    public final void onStop() {
        BaseActivity activity = getBaseActivity();

        if (activity != null) {
            // Unregistered on stop, so the activity's handler map holds no entry for 476 while the
            // fragment is stopped, until onStart puts it back.
            activity.resultHandlers.remove(476);
        }

        super.onStop();
    }

    @Override
    public final void onResume() {
        BelsatroSdk sdk = BelsatroSdk.instance;
        // Added on every resume, before the superclass runs its own onResume.
        sdk.executor.addListener(6005, messageHandler);
        super.onResume();
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
