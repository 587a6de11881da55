/*
 * Builds a feed row that shows the current user's profile image and name, and opens the internal
 * sup URL for this row's key when either the profile image button or the plus button is tapped.
 * Instances come only from create, because the constructor is private. The constructor fills the
 * profile views once, so a later profile change shows only in a newly created holder.
 */
package com.belsatro.sdk.activity.sup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class SUPFeedPostVH extends RecyclerView.ViewHolder {

    private final String supKey;

    private final BelsatroModifiableImageView profileImage;
    private final TextView profileNameText;

    private SUPFeedPostVH(View view, String supKey) {
        super(view);

        this.supKey = supKey;

        this.profileImage = view.findViewById(R.id.belsatro_sup_feed_post_profile_image);
        this.profileNameText = view.findViewById(R.id.belsatro_sup_feed_post_profile_name_text);

        view.findViewById(R.id.belsatro_sup_feed_post_profile_image_button).setOnClickListener(this::onCreateSUPClick);
        view.findViewById(R.id.belsatro_sup_feed_post_plus_button).setOnClickListener(this::onCreateSUPClick);

        // Runs only here, so the row shows the profile as cached at creation time.
        updateContent();
    }

    public static SUPFeedPostVH create(String supKey) {
        LayoutInflater inflater = LayoutInflater.from(BelsatroSettings.getContext());
        // Inflated with no parent, so the root's layout_* attributes are not resolved until the
        // RecyclerView attaches the view.
        View view = inflater.inflate(R.layout.belsatro_sup_feed_post_layout, null, false);
        return new SUPFeedPostVH(view, supKey);
    }

    private void onCreateSUPClick(View view) {
        String url = String.format("belsatro://sup/%s", supKey);
        OnBelsatroContentClick.internalUrl(url).openContent();
    }

    private void updateContent() {
        BelsatroMyProfile myProfile = BelsatroSDK.getMyProfile().getData();
        // With no cached profile, the image and name views keep their layout defaults.
        if(myProfile == null)
            return;

        myProfile.getImageChooser().to(profileImage);
        profileNameText.setText(myProfile.getFullName());
    }
}
