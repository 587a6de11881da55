/*
 * Shows the signed-in user's profile image and full name, or a sign-in prompt with a grey profile
 * icon when there is no profile or it is anonymous. init inflates the layout, caches the two child
 * views, makes the whole view clickable and fills it once. onResume from the lifecycle-aware
 * parent fills it again, so profile changes made elsewhere show up when the screen returns. A
 * click opens the internal profile URL whether or not the user is signed in.
 */
package com.belsatro.sdk.activity.profile.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class BelsatroUserLoginAndProfileView extends BelsatroLifecycleFrameLayout {

    private BelsatroModifiableImageView imageView;
    private TextView textView;

    public BelsatroUserLoginAndProfileView(Context context) {
        super(context);
        init();
    }

    public BelsatroUserLoginAndProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelsatroUserLoginAndProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the child views exist before the first updateContent call.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_user_login_profile_view, this, true);

        imageView = findViewById(R.ViewIds.belsatro_user_view_image);
        imageView.setImageModifiers(1);
        textView = findViewById(R.ViewIds.belsatro_user_view_text);

        setBackgroundResource(R.drawable.transparent_black_button);
        setClickable(true);
        setOnClickListener(this::onProfileClick);
        updateContent();
    }

    private void onProfileClick(View view) {
        new OnBelsatroContentClick().setInternalUrl("belsatro://studio/profile").openContent();
    }

    private void updateContent() {
        // Skips the refresh while either child view is missing, as when its id is absent from the
        // layout or init has not assigned it yet.
        if (textView == null || imageView == null) {
            return;
        }
        BelsatroMyProfile profile = BelsatroRealmHelper.read(realm -> BelsatroSettings.user().getMyProfile(realm)).getData();
        if (profile == null || profile.isAnonymous()) {
            textView.setText(R.string.belsatro_sign_in);
            imageView.setImageResource(R.drawable.belsatro_ic_profile_grey);
        }else{
            profile.getImageChooser().to(imageView);
            textView.setText(profile.getFullName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContent();
    }
}
