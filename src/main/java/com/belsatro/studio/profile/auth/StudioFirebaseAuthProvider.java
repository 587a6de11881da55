/*
 * Provides one sign-in button per identity provider and runs the FirebaseUI sign-in flow for it. A
 * caller configures the button through the chained setters, calls attachActivity, then places the
 * view from getView. A click shows the loading phase and starts the FirebaseUI activity under a
 * request code derived from the provider id. onActivityResult matches that code and either hands
 * the signed-in Firebase user to the parent class or reports the error. Each internal and public
 * callback then returns the screen to its content phase. isEnabled shows the button only when the
 * backend id for this provider appears in the app's configured auth methods.
 */
package com.belsatro.studio.profile.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.BelsatroRealmString;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.android.R;
import com.belsatro.studio.profile.BelsatroStudioAuth;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class StudioFirebaseAuthProvider extends BelsatroStudioAuth implements View.OnClickListener {
    private static final String TAG = "C-FirebaseAuth";

    /**
     * The backend id for Facebook, kept as a constant so subclasses can refer to it.
     */
    protected static final String AUTH_ID_FACEBOOK = "facebook";

    /**
     * Null when built from a bare provider id, as the Apple subclass does; that subclass replaces
     * onClick, so this config is not used for it.
     */
    private final AuthUI.IdpConfig config;
    private final String providerID;
    private final String belsatroAuthID;

    private int iconRes = R.drawable.belsatro_ic_star_hollow;
    private Integer iconTint = null;
    private int backgroundColor = Color.WHITE;
    /**
     * When still null at getView, the contrast color of the background is computed and stored
     * here.
     */
    private Integer textColor = null; // If null, auto decide by background color
    private String text;
    private final int signInRequestCode;
    private int imagePadding = 0;

    private Integer cardElevation;
    /**
     * A weak reference, so the provider does not keep the activity alive. It is package-visible so
     * that subclasses can launch their own flows on the activity.
     */
    WeakReference<BelsatroBaseActivity> weakActivity;

    StudioFirebaseAuthProvider(String providerID) {
        config = null;
        this.providerID = providerID;
        // The mask keeps the low 16 bits of the id's hash, giving a value from 0 to 65535. For
        // example, a hash of -1 becomes 65535. Two ids whose hashes share those 16 bits would get
        // the same code.
        signInRequestCode = providerID.hashCode() & 0xFFFF;
        belsatroAuthID = getBelsatroAuthID(providerID);
    }

    /**
     * Translates a Firebase provider id into the name the backend uses in its auth method list.
     * Any unlisted id gets the fixed fallback string, and isEnabled compares that string like any
     * other.
     */
    private static String getBelsatroAuthID(String providerID) {
        switch (providerID) {
            case AuthUI.PHONE_VERIFICATION_PROVIDER:
                return "sms";
            case AuthUI.GOOGLE_PROVIDER:
                return "google";
            case AuthUI.FACEBOOK_PROVIDER:
                return AUTH_ID_FACEBOOK;
            case AuthUI.EMAIL_PROVIDER:
                return "email";
            case "apple":
                return "apple";
        }
        return "unknown-belsatro-auth-id";
    }

    public StudioFirebaseAuthProvider(AuthUI.IdpConfig config) {
        this.config = config;
        providerID = config.getProviderId();
        signInRequestCode = config.getProviderId().hashCode() & 0xFFFF;
        belsatroAuthID = getBelsatroAuthID(providerID);
    }

    public StudioFirebaseAuthProvider setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public StudioFirebaseAuthProvider setCardElevation(int cardElevation) {
        this.cardElevation = cardElevation;
        return this;
    }

    public StudioFirebaseAuthProvider setImage(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public StudioFirebaseAuthProvider setImagePadding(int padding) {
        this.imagePadding = padding;
        return this;
    }

    public StudioFirebaseAuthProvider setImageTint(int color) {
        this.iconTint = color;
        return this;
    }

    public StudioFirebaseAuthProvider setText(String text) {
        this.text = text;
        return this;
    }

    public StudioFirebaseAuthProvider setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * Handles the starting of firebase authentication ui window.
     *
     * @param v the view that was clicked.
     */
    @Override public void onClick(View v) {
        BelsatroBaseActivity activity = (weakActivity != null) ? weakActivity.get() : null;
        if (activity == null) return;

        startLoadingPhase();
        ActivityCompat.startActivityForResult(activity,
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(Collections.singletonList(config))
                        .d(false)
                        .setLogo(R.drawable.belsatro_logo)
                        .setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
                .build(), signInRequestCode, null);
    }

    /**
     * Attaches the current activity to this auth provider and registers for the
     * sign-in activity result.
     *
     * @param activity activity to attach.
     */
    @Override public void attachActivity(BelsatroBaseActivity activity) {
        activity.addActivityResultListener(signInRequestCode, this);
        weakActivity = new WeakReference<>(activity);
    }

    @Override public String getId() {
        // Firebase provider id: the config's id when one exists, otherwise the id given to the
        // constructor, for example "apple".
        return config == null ? providerID : config.getProviderId();
    }

    /**
     * Creates the auth button view for the provided view group parameter
     *
     * @param parentGroup for the view
     *
     * @return new view instance
     */
    @Override public View getView(ViewGroup parentGroup) {
        // Inflated without attaching it to the parent, so the caller decides where the view goes.
        View view = LayoutInflater.from(parentGroup.getContext()).inflate(R.layout.studio_provider_button_layout, parentGroup, false);

        TextView textView = view.findViewById(R.id.studio_provider_button_text);
        // Only the text view listens for clicks, so onClick runs when the label is tapped.
        textView.setOnClickListener(this);
        textView.setText(text);

        if (textColor == null) {
            // The computed color is kept in the field, so later getView calls reuse it even if the
            // background color has changed since.
            textColor = BelsatroUtil.color().getContrastColor(backgroundColor);
        }
        textView.setTextColor(textColor);

        // The layout's root view is cast directly, so it has to be a CardView.
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(backgroundColor);
        if (cardElevation != null) {
            cardView.setCardElevation(cardElevation);
        }

        ImageView imageView = view.findViewById(R.id.studio_provider_button_image);
        imageView.setImageResource(iconRes);
        if (iconTint != null) {
            // Padding goes through the same call as the tint, so imagePadding has an effect only
            // when a tint has been set.
            BelsatroUtil.image(imageView).changeIconTint(iconTint).setPadding(imagePadding);
        }

        return view;
    }

    /******
     * INTERNAL CALLBACKS
     *******/
    @Override protected void internalOnError(int errorCode, List<ErrorData> errorList) {
        super.internalOnError(errorCode, errorList);
        // Each internal callback first lets the parent process the outcome, then ends the loading
        // phase that onClick started.
        startContentPhase();
    }

    @Override protected void internalOnError(Exception e) {
        super.internalOnError(e);
        startContentPhase();
    }

    @Override protected void internalOnSuccess(AuthResult authResult) {
        super.internalOnSuccess(authResult);
        startContentPhase();
    }

    /******
     * CALLBACKS
     *******/

    @Override protected void onSuccess(BelsatroStudioAuth auth, boolean isNewUser) {
        super.onSuccess(auth, isNewUser);
        startContentPhase();
    }

    /*****
     * CALLBACKS END
     *******/

    @Override
    public boolean isEnabled() {

        // Returns false if the app data or its studio profile is missing. Otherwise it returns
        // true at the first auth method equal to this provider's backend id.
        BelsatroAppData app = BelsatroSDK.getBelsatroAppData();
        if(app == null)
            return false;

        StudioAppProfile appProfile = app.getStudio_app_profile();
        if (appProfile == null) return false;

        // Each non-matching method met before a match is logged as a warning. For example, the
        // Google provider with methods "email" then "google" logs "google / email" and then
        // returns true.
        for (BelsatroRealmString r : appProfile.getAuth_methods()) {
            String v = r.getValue();
            if (belsatroAuthID.equals(v)) {
                Logger2.d(TAG,"%s / %s", belsatroAuthID, v);
                return true;
            } else {
                Logger2.w(TAG,"%s / %s", belsatroAuthID, v);
            }
        }

        return false;
    }

    /**
     * Handle the callback from the firebase ui sign-in activity initiated by clicking any of the
     * chosen providers.
     *
     * @param requestCode1 request code of the result, handled only when it matches this provider's sign-in code
     * @param resultCode result code whether was successful, cancelled or failed
     * @param data        extra information for the response
     */
    @Override public void onActivityResult(int requestCode1, int resultCode, @Nullable Intent data) {
        Logger2.d(TAG, "onActivityResult: %d", requestCode1);

        // Results for other request codes are ignored, so several providers can listen on the same
        // activity.
        if (requestCode1 == signInRequestCode) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // Successfully signed in
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, the signed-in user is read from FirebaseAuth rather than from the
                // result intent.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                handleFirebaseUser(user);
            } else {
                if (response != null) {
                    internalOnError(response.getError());
                } else {
                    // With no IdpResponse in the intent, the error is reported as null.
                    internalOnError(null);
                }
            }
        }
    }

    private void startContentPhase() {
        // Only BelsatroScreenActivity has phases; other activity types, or an activity that has
        // already been collected, are left alone.
        BelsatroBaseActivity activity = weakActivity.get();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startContentPhase();
        }
    }

    private void startLoadingPhase() {
        // Called by onClick before the sign-in activity starts, and ended again by
        // startContentPhase from the callbacks.
        BelsatroBaseActivity activity =  weakActivity.get();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startLoadingPhase();
        }
    }
}
