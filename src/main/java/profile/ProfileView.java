package profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.auth.ui.ContentClickListener;
import app.callback.ColorUtils;
import appkey.ResultCallbacks;
import belsatro.sdk.core.BelsatroSdk;
import image.ImageLoader;

/**
 * Navigation header with the signed-in user's image and name, or a sign-in prompt when there is no
 * profile or it is anonymous; a tap opens the profile screen. It follows profile changes while
 * attached.
 */
public final class ProfileView extends FrameLayout {
    public final BelsatroModifiableImageView imageView;
    public final TextView textView;
    public final ResultCallbacks profileListener = new ResultCallbacks(this, 11);

    public ProfileView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.belsatro_user_login_profile_view, this, true);
        imageView = findViewById(R.id.belsatro_user_view_image);
        // Set before any image is shown, so the first loaded image already gets the modifiers.
        imageView.setImageModifiers(1);
        textView = findViewById(R.id.belsatro_user_view_text);
        setClickable(true);
        // The whole header is the tap target and opens the profile screen link.
        setOnClickListener(ContentClickListener.newInstance("belsatro://studio/profile"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The session shares this listener list with other views, so add and remove both hold its
        // lock.
        synchronized (BelsatroSdk.instance.userSession.profileListeners) {
            BelsatroSdk.instance.userSession.profileListeners.add(profileListener);
        }
        // Loads the stored profile once on attach so the header is filled without waiting for a
        // change.
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroMyProfile>) realm -> {
            BelsatroMyProfile profile = BelsatroSdk.instance.userSession.loadMyProfile(realm);
            // The copy is detached from Realm, so it stays readable after the read closes; null
            // leads to the sign-in prompt.
            return profile != null ? realm.copyFromRealm(profile) : null;
        }).onResult(this::setProfile).runTransactionAsync();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without removal, the session's list would keep a reference to this view after it leaves
        // the window.
        synchronized (BelsatroSdk.instance.userSession.profileListeners) {
            BelsatroSdk.instance.userSession.profileListeners.remove(profileListener);
        }
        super.onDetachedFromWindow();
    }

    public void setParentStyle(BelsatroStyle style) {
        // A missing style or an empty colour string leaves the current text colour unchanged.
        if (style != null && !TextUtils.isEmpty(style.getTextColor())) {
            textView.setTextColor(ColorUtils.parseColor(style.getTextColor()));
        }
    }

    public void setProfile(BelsatroMyProfile profile) {
        // Null and anonymous profiles look the same: the sign-in text and grey icon.
        if (profile == null || profile.isAnonymous()) {
            textView.setText(R.string.belsatro_sign_in);
            imageView.setImageResource(R.drawable.belsatro_ic_profile_grey);
        } else {
            textView.setText(profile.getFullName());
            if (profile.getImage() != null) {
                ImageLoader.getInstance().display(profile.getImage().getImageChooser(), imageView, true);
            }
        }
    }
}
