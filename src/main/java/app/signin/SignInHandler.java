package app.signin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroAuthMethods;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;

import app.base.BaseActivity;
import provider.ProviderItem;

/**
 * A sign-in button for one FirebaseUI identity provider (phone, Google, Facebook; Apple has no
 * config and starts its own flow). A tap opens the FirebaseUI sign-in screen through the sign-in
 * screen's launcher; its result signs the Firebase user in to the app.
 */
public abstract class SignInHandler extends ProviderItem implements View.OnClickListener {
    /**
     * Null when built with the no-argument constructor; getProviderId then reports "apple".
     */
    public final AuthUI.IdpConfig config;
    /** The activity the button was bound to, held weakly. */
    public Reference activityRef;
    /** Set while this provider's sign-in screen is open, since every provider gets each result. */
    public boolean signInStarted;

    public SignInHandler() {
        this(null);
    }

    public SignInHandler(AuthUI.IdpConfig config) {
        this.config = config;
    }

    @Override
    public String getProviderId() {
        return config != null ? config.getProviderId() : "apple";
    }

    /**
     * Available when the app profile's sign-in methods include this provider.
     */
    @Override
    public boolean isAvailable(BelsatroAppData appData) {
        // Missing app data, profile or sign-in methods all read as unavailable.
        StudioAppProfile profile = appData != null ? appData.getStudioAppProfile() : null;
        BelsatroAuthMethods methods = profile != null ? profile.getAuthMethods() : null;
        if (methods == null) {
            return false;
        }
        // Only these four ids can be available; a config for any other provider never is.
        switch (getProviderId()) {
            case AuthUI.PHONE_VERIFICATION_PROVIDER:
                return methods.isSms();
            case AuthUI.GOOGLE_PROVIDER:
                return methods.isGoogle();
            case AuthUI.FACEBOOK_PROVIDER:
                return methods.isFacebook();
            case "apple":
                return methods.isApple();
            default:
                return false;
        }
    }

    @Override
    public View createView(LinearLayout parent) {
        // Inflated with attachToRoot false, so the caller adds the returned view to parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studio_provider_button_layout, parent, false);
        TextView textView = view.findViewById(R.id.studio_provider_button_text);
        // Only the text view takes taps, not the whole button card.
        textView.setOnClickListener(this);
        textView.setText(title);
        textView.setTextColor(textColor);
        // On a CardView, setBackgroundColor would replace the card's own rounded background.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(backgroundColor);
        } else {
            view.setBackgroundColor(backgroundColor);
        }
        ImageView imageView = view.findViewById(R.id.studio_provider_button_image);
        imageView.setImageResource(iconResId);
        // Tint and padding are applied only when a tint is set; otherwise the icon keeps its own
        // colors.
        if (iconTint != null) {
            BelsatroUtil.image(imageView).changeIconTint(iconTint).setPadding(iconPadding);
        }
        return view;
    }

    @Override
    public void bindView(BaseActivity activity) {
        // Held weakly, so a handler that outlives its screen does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View view) {
        // With no launcher set, a tap does nothing and no result is claimed.
        if (callback == null) {
            return;
        }
        // Set before launching, so this handler claims the result that comes back.
        signInStarted = true;
        // Offers only this provider's config, with Smart Lock off so no saved credentials are
        // suggested.
        callback.launch(AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(Collections.singletonList(config))
                .setIsSmartLockEnabled(false)
                .setLogo(R.drawable.belsatro_logo)
                .setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
                .build());
    }

    /**
     * Only the result of this provider's own sign-in screen is handled: a signed-in user goes on to
     * the app sign-in, anything else is reported as an error.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        // Every provider receives each result; those whose sign-in this handler did not start are
        // ignored.
        if (!signInStarted) {
            return;
        }
        // Cleared before handling, so a repeated result is not handled twice.
        signInStarted = false;
        if (result.getResultCode() == Activity.RESULT_OK) {
            // After a successful sign-in, FirebaseAuth already holds the signed-in user.
            handleUser(FirebaseAuth.getInstance().getCurrentUser());
        } else {
            // With no response, for example after a cancel, the reported error is null.
            IdpResponse response = IdpResponse.fromResultIntent(result.getData());
            reportException(response != null ? response.getError() : null);
        }
    }
}
