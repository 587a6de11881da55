/*
 * Edits the signed-in user's stored profile (image, name, gender, birth year, city, email), with
 * the app's studio profile configuration deciding which inputs appear and how the screen is
 * coloured. onCreateView binds the views, registers an image-pick listener under request id 6005
 * and sets up the spinner adapters, then calls updateContent. updateContent applies configuration
 * and style and ends with updateUserData, which fills the inputs from the local Realm profile.
 * Saving copies the inputs back into that profile in a Realm transaction; on success it posts an
 * UpdateProfile command, logs analytics and leaves the screen. The loading state set before the
 * transaction is cleared either when that command finishes or when the transaction fails.
 */
package com.belsatro.studio.profile.edit;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.profile.user.BelsatroAgeAdapter;
import com.belsatro.sdk.activity.profile.user.BelsatroGenderAdapter;
import com.belsatro.sdk.activity.profile.user.UserViewHolder;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.image.PickImageListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.request.user.UpdateProfile;
import com.belsatro.sdk.util.BelsatroValues;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.studio.android.R;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudioEditProfileFragment extends BelsatroContentFragment {

    private View backgroundView;
    private TextView titleTextView;
    private ViewGroup profileImageViewLayout;
    private BelsatroModifiableImageView profileImageView;
    private Button profileImageButton;
    private TextView descriptionTextView;
    private CardView nameInputLayout;
    private EditText nameEditText;
    private CardView genderInputLayout;
    private EditText genderEditText;
    private Spinner genderSpinner;
    private ImageView genderIcon;
    private CardView birthYearInputLayout;
    private Spinner birthYearSpinner;
    private CardView cityInputLayout;
    private CitySearchView citySearchView;
    private EditText emailEditText;
    private Button okButton;
    private ProgressBar okButtonLoadingSpinner;
    private Button secondaryButton;
    private CardView logoutButtonLayout;
    private AppCompatButton logoutButton;
    private BelsatroArticleView articleView;
    private ImageButton poweredByBelsatroLogo;

    private StudioAppProfile studioAppProfile;

    private BelsatroGenderAdapter genderAdapter;
    private BelsatroAgeAdapter birthYearAdapter;

    /**
     * Image id currently shown: set by a pick or by the stored profile image, and may be null; the
     * save and the save analytics both read it.
     */
    private String profileImageId;

    /**
     * Receives results for request id 6005. A picked id replaces the shown image through
     * updateProfileImage, and the other callbacks pass a loading flag to toggleImageLoadSpinner.
     */
    private final PickImageListener selectImageListener = new PickImageListener() {
        @Override
        public void onImagePicked(@Nullable String id) {
            updateProfileImage(id);
        }
        @Override
        public void onImagePickCanceled() {
            toggleImageLoadSpinner(false);
        }
        @Override
        public void onImageUploadFailed() {
            toggleImageLoadSpinner(false);
        }
        @Override
        public void onImageUploadStarted() {
            toggleImageLoadSpinner(true);
        }
        @Override
        public void onMultipleImagesPicked(String[] ids) {}
    };

    /**
     * A message whose what is 2 rebuilds the screen through updateContent before the superclass
     * sees it; any other message goes straight to the superclass.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(msg.what == 2) {
            updateContent();
        }
        return super.handleMessage(msg);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered before the layout is inflated with the same id 6005 that onProfileImageClick
        // attaches to the image request, so picks started from the image button return to
        // selectImageListener; onDestroyView removes this registration.
        BelsatroSettings.image().addImagePickListener(6005, selectImageListener);
        View view = inflater.inflate(R.layout.studio_edit_profile_fragment, container, false);

        backgroundView = view.findViewById(R.id.studio_profile_background_view);
        titleTextView = view.findViewById(R.id.studio_profile_title_text_view);
        profileImageViewLayout = view.findViewById(R.id.studio_profile_image_view_layout);
        profileImageView = view.findViewById(R.id.studio_profile_image_view);
        profileImageButton = view.findViewById(R.id.studio_profile_image_view_button);
        descriptionTextView = view.findViewById(R.id.studio_profile_description_text_view);
        nameInputLayout = view.findViewById(R.id.studio_profile_input_name_layout);
        nameEditText = view.findViewById(R.id.studio_profile_input_name_edit_text);
        genderInputLayout = view.findViewById(R.id.studio_profile_input_gender_layout);
        genderEditText = view.findViewById(R.id.studio_profile_input_gender_edit_text);
        genderSpinner = view.findViewById(R.id.studio_profile_input_gender_spinner);
        genderIcon = view.findViewById(R.id.studio_profile_input_gender_icon);
        birthYearInputLayout = view.findViewById(R.id.studio_profile_input_age_layout);
        birthYearSpinner = view.findViewById(R.id.studio_profile_input_age_spinner);
        cityInputLayout = view.findViewById(R.id.studio_profile_input_city_layout);
        citySearchView = view.findViewById(R.id.studio_profile_city_picker_view);
        EditText ageEditText = view.findViewById(R.id.studio_profile_input_age_edit_text);
        ImageView ageIcon = view.findViewById(R.id.studio_profile_input_age_icon);
        ImageView nameIcon = view.findViewById(R.id.studio_profile_input_name_icon);
        ImageView cityIcon = view.findViewById(R.id.studio_profile_city_icon);
        CardView emailInputLayout = view.findViewById(R.id.studio_profile_input_email_layout);
        emailEditText = view.findViewById(R.id.studio_profile_input_email_edit_text);
        ImageView emailIcon = view.findViewById(R.id.studio_profile_input_email_icon);
        CardView okButtonLayout = view.findViewById(R.id.studio_profile_ok_button_card);
        okButton = view.findViewById(R.id.studio_sign_up_ok_button);
        okButtonLoadingSpinner = view.findViewById(R.id.studio_profile_ok_button_loading_spinner);
        CardView secondaryButtonLayout = view.findViewById(R.id.studio_profile_secondary_button_layout);
        secondaryButton = view.findViewById(R.id.studio_profile_secondary_button);
        logoutButtonLayout = view.findViewById(R.id.studio_profile_logout_button_layout);
        logoutButton = view.findViewById(R.id.studio_profile_logout_button);
        logoutButton.setOnClickListener(this::onLogoutClick);
        articleView = view.findViewById(R.id.studio_profile_article_view);
        poweredByBelsatroLogo = view.findViewById(R.id.studio_profile_powered_by_belsatro_view);

        profileImageButton.setOnClickListener(onProfileImageClick());
        nameEditText.addTextChangedListener(new IconTintTextWatcher(nameIcon));
        articleView.setThumbnails(false);
        articleView.setRecyclerNestedScrollingEnabled(false);

        genderAdapter = new BelsatroGenderAdapter(getContext());
        genderAdapter.setSelectedTextGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        genderAdapter.setTextColors(Color.BLACK, Color.BLACK);
        genderAdapter.setDeselectionEnabled(false);
        // The base listener is given the gender edit text and icon. For the NO_GENDER_SELECTED
        // item this override also blanks the spinner's shown text through the row's UserViewHolder
        // tag, then shows the edit text and tints the icon light gray.
        genderSpinner.setOnItemSelectedListener(new EditProfileSpinnerSelectionListener(genderEditText, genderIcon) {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, @Nullable View view, int position, long id) {
                super.onItemSelected(parent, view, position, id);
                BelsatroValues.BelsatroGender item = genderAdapter.getItem(position);
                if(BelsatroValues.BelsatroGender.NO_GENDER_SELECTED == item) {
                    if(view != null) {
                        UserViewHolder userViewHolder = (UserViewHolder) view.getTag();
                        if(userViewHolder != null) {
                            userViewHolder.text.setText("");
                        }
                    }
                    genderEditText.setVisibility(View.VISIBLE);
                    genderIcon.setImageTintList(ColorStateList.valueOf(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_light_gray)));
                }
            }
        });
        genderSpinner.setAdapter(genderAdapter);
        // Starts on NO_GENDER_SELECTED; updateUserData later moves the spinner to the stored
        // gender, if a profile exists.
        genderSpinner.setSelection(genderAdapter.getPosition(BelsatroValues.BelsatroGender.NO_GENDER_SELECTED));

        birthYearAdapter = new BelsatroAgeAdapter(getContext());
        birthYearAdapter.setSelectedTextGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        birthYearAdapter.setTextColors(Color.BLACK, Color.BLACK);
        // Unlike gender, birth year allows deselection, and the adapter's position for null is the
        // "no year" state.
        birthYearAdapter.setDeselectionEnabled(true);
        birthYearSpinner.setOnItemSelectedListener(new EditProfileSpinnerSelectionListener(ageEditText, ageIcon));

        birthYearSpinner.setAdapter(birthYearAdapter);
        // A null year here matches what updateUserData selects when the profile has no birthday,
        // and what the save turns into a null birth date.
        birthYearSpinner.setSelection(birthYearAdapter.getPosition(null));

        citySearchView.getAutoCompleteText().setTextAppearance(getContext(), R.style.StudioProfileInputTextStyle);
        citySearchView.getAutoCompleteText().setHint(R.string.belsatro_city);
        citySearchView.getAutoCompleteText().addTextChangedListener(new IconTintTextWatcher(cityIcon));
        emailEditText.addTextChangedListener(new IconTintTextWatcher(emailIcon));

        okButton.setOnClickListener(this::onSaveProfileClick);

        // updateContent fills the form before the view is returned, and the "open" analytics event
        // is logged once per view creation.
        updateToolbar();
        updateContent();
        analyticProfileOpen();

        return view;
    }

    @Override
    public void onDestroyView() {
        BelsatroSettings.image().removeImagePickListener(6005, selectImageListener);
        super.onDestroyView();
    }

    /**
     * Only calls getToolbar; the returned value is not used.
     */
    private void updateToolbar() {
        getToolbar();
    }

    /**
     * Each lookup that comes back null ends the method early and keeps the form as it was.
     * Visibility is applied before the profile phase check, so a missing phase still shows or
     * hides fields but skips styling, texts and user data.
     */
    @Override
    protected void updateContent(@Nullable BelsatroScreenActivity screenActivity, @Nullable Bundle args) {
        // App data is looked up by the key stored in the belsatro_app_key string resource.
        BelsatroAppData belsatroAppData = BelsatroSDK.getBelsatroAppData(BelsatroSettings.getString(R.string.belsatro_app_key)).getData();
        if (belsatroAppData == null) {
            return;
        }

        studioAppProfile = belsatroAppData.getStudio_app_profile();
        if(studioAppProfile == null) {
            return;
        }

        profileImageViewLayout.setVisibility(studioAppProfile.isIs_profile_image_enabled() ? View.VISIBLE : View.GONE);
        nameInputLayout.setVisibility(studioAppProfile.isIs_name_enabled() ? View.VISIBLE : View.GONE);
        genderInputLayout.setVisibility(studioAppProfile.isIs_gender_enabled() ? View.VISIBLE : View.GONE);
        birthYearInputLayout.setVisibility(studioAppProfile.isIs_age_enabled() ? View.VISIBLE : View.GONE);
        cityInputLayout.setVisibility(studioAppProfile.isIs_city_enabled() ? View.VISIBLE : View.GONE);
        logoutButtonLayout.setVisibility(studioAppProfile.isIs_logout_enabled() ? View.VISIBLE : View.GONE);

        StudioProfilePhase profile = studioAppProfile.getProfile();
        if (profile == null) {
            return;
        }

        // The image button ripple uses the style's primary colour when it is non-empty, else gray.
        // This differs from stylize, whose fallback is the belsatro_primary resource colour.
        int color = Color.GRAY;
        if(profile.getStyle() != null && !TextUtils.isEmpty(profile.getStyle().getPrimary_color())) {
            color = BelsatroUtil.color().hexToColor(profile.getStyle().getPrimary_color());
        }

        BelsatroUtil.view(profileImageButton).setupRippleBackground(Color.TRANSPARENT, color, color, 1);

        stylize(profile.getStyle());

        titleTextView.setText(profile.getTitle());
        BelsatroUtil.text(titleTextView).html(profile.getTitle()).makeLinksClickable();
        BelsatroUtil.text(descriptionTextView).makeLinksClickable().html(profile.getDescription());
        BelsatroUtil.text(okButton).html(BelsatroSettings.getString(R.string.belsatro_save_profile));
        BelsatroUtil.text(secondaryButton).html(BelsatroSettings.getString(R.string.belsatro_change_password));

        // updateContent can run again through handleMessage. Setting the click listener to null
        // when the link is empty keeps a link from an earlier pass from surviving.
        if (profile.getIs_powered_by_belsatro()) {
            if(!TextUtils.isEmpty(profile.getPowered_by_belsatro_link())) {
                poweredByBelsatroLogo.setOnClickListener(new OnBelsatroContentClick().setTarget("web").setWebUrl(profile.getPowered_by_belsatro_link()).setOpenInBrowser(true));
            } else {
                poweredByBelsatroLogo.setOnClickListener(null);
            }
            poweredByBelsatroLogo.setVisibility(View.VISIBLE);
        } else {
            poweredByBelsatroLogo.setVisibility(View.GONE);
        }

        articleView.update(profile.getArticle());

        // The style's text colour, or black by default, is applied only to the email field here.
        BelsatroStyle profileStyle = profile.getStyle();
        int textColor = Color.BLACK;
        if (profileStyle != null && !TextUtils.isEmpty(profileStyle.getText_color())) {
            textColor = BelsatroUtil.color().hexToColor(profileStyle.getText_color());
        }

        emailEditText.setTextColor(textColor);

        // Runs last so that stored values fill inputs whose visibility has already been set.
        updateUserData();
    }

    /**
     * Starts from a white background, the belsatro_primary resource colour and a transparent
     * secondary. Each style colour that is non-null overrides only its own default. The OK button
     * text uses the contrast of the primary colour, and its loading spinner is coloured against
     * the background. The view null checks let this run even when a view has not been bound.
     */
    private void stylize(@Nullable BelsatroStyle style) {
        int backgroundColor = Color.WHITE;
        int primaryColor = ContextCompat.getColor(BelsatroSettings.getContext(), R.color.belsatro_primary);
        int secondaryColor = Color.TRANSPARENT;

        if (style != null) {
            if (style.getBackground_color() != null) {
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBackground_color());
            }
            if (style.getPrimary_color() != null) {
                primaryColor = BelsatroUtil.color().hexToColor(style.getPrimary_color());
            }
            if (style.getSecondary_color() != null) {
                secondaryColor = BelsatroUtil.color().hexToColor(style.getSecondary_color());
            }
        }

        if(backgroundView != null) {
            backgroundView.setBackgroundColor(backgroundColor);
        }
        if(okButton != null) {
            okButton.setTextColor(BelsatroUtil.color().getContrastColor(primaryColor));
            BelsatroUtil.view(okButton).setupRippleBackground(primaryColor, BelsatroUtil.color().getContrastColor(primaryColor), Color.BLACK);
        }
        if (okButtonLoadingSpinner != null) {
            BelsatroUtil.color().setupSpinnerColor(okButtonLoadingSpinner, backgroundColor);
        }
        if(secondaryButton != null) {
            BelsatroUtil.view(secondaryButton).setupRippleBackground(secondaryColor, primaryColor, primaryColor);
        }
    }

    /**
     * Uses request id 6005, the id selectImageListener is registered under, so the picked image
     * comes back to this fragment.
     */
    private View.OnClickListener onProfileImageClick() {
        return new OnBelsatroContentClick().setImageRequestID(6005).setEmptyAllowed(true);
    }

    /**
     * Stores the id even when null, then loads that id into the image view with the edit-profile
     * placeholder as the default resource.
     */
    private void updateProfileImage(@Nullable String id) {
        profileImageId = id;
        BelsatroUtil.image().getImageChooserForId(profileImageId).setDefaultResource(R.drawable.ic_edit_profile_placeholder).to(profileImageView);
    }

    /**
     * Reads the current user's profile through BelsatroRealmHelper.read; with no profile the form
     * keeps its existing values.
     */
    private void updateUserData() {
        BelsatroRealmHelper.read(realm -> {

            BelsatroMyProfile myProfile = BelsatroMyProfile.getMyProfile(realm, BelsatroSettings.user().getMyUserID());
            if(myProfile == null) {
                return;
            }

            // A stored image overwrites profileImageId. Without one, the previous id, such as a
            // just-picked image, is kept and shown.
            BelsatroImageData userImage = myProfile.getImage();
            if(userImage != null) {
                profileImageId = userImage.getImage_id();
            }
            BelsatroUtil.image().getImageChooserForId(profileImageId).setDefaultResource(R.drawable.ic_edit_profile_placeholder).to(profileImageView);

            nameEditText.setText(myProfile.getFullName());

            BelsatroValues.BelsatroGender gender = BelsatroValues.BelsatroGender.getGender(myProfile.getGender());
            genderSpinner.setSelection(genderAdapter.getPosition(gender));

            // Only the year of the stored date is used. For example, a birthday in 1990 selects
            // the adapter's 1990 entry; no birthday selects the null entry.
            Date birthDay = myProfile.getBirthDay();
            if(birthDay != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthDay);

                int year = calendar.get(Calendar.YEAR);
                birthYearSpinner.setSelection(birthYearAdapter.getPosition(year));
            } else {
                birthYearSpinner.setSelection(birthYearAdapter.getPosition(null));
            }

            // A missing city leaves the search view as it is rather than clearing it.
            BelsatroCityData cityData = myProfile.getCityData();
            if(cityData != null) {
                citySearchView.setSelectedCity(cityData);
            }

            // Re-enables email explicitly because setIsLoadingRequest may have left it disabled.
            emailEditText.setEnabled(true);
            emailEditText.setText(myProfile.getEmail());

        }).runOnUiThread();
    }

    /**
     * Does nothing until updateContent has loaded a studio profile. The loading state goes on
     * before the transaction so the inputs cannot change while they are being read.
     */
    private void onSaveProfileClick(View view) {

        if(studioAppProfile == null) {
            return;
        }

        setIsLoadingRequest(true);

        BelsatroRealmHelper.transaction(realm -> {

            // studioAppProfile is checked again inside the transaction body because it is a field
            // that updateContent can replace.
            if(studioAppProfile == null) {
                return;
            }

            BelsatroMyProfile myProfile = BelsatroMyProfile.getMyProfile(realm, BelsatroSettings.user().getMyUserID());
            if(myProfile == null) {
                return;
            }

            // Email is written on every save, unlike the other fields, which are written only when
            // their flag is enabled. Fields whose flag is disabled keep their stored values.
            myProfile.setEmail(emailEditText.getText().toString());

            if(studioAppProfile.isIs_profile_image_enabled()) {
                myProfile.setImage(BelsatroImageData.getImage(realm, profileImageId));
            }

            if(studioAppProfile.isIs_name_enabled()) {
                myProfile.setFullName(nameEditText.getText().toString());
            }

            if(studioAppProfile.isIs_gender_enabled()) {
                // getSelectedItemPosition returns AdapterView.INVALID_POSITION (-1) when nothing
                // is selected; the bounds check then skips the write and keeps the stored gender.
                int position = genderSpinner.getSelectedItemPosition();

                if (position >= 0 && position < genderAdapter.getCount()) {
                    BelsatroValues.BelsatroGender item = genderAdapter.getItem(position);
                    // A null item is saved as the NO_GENDER_SELECTED value.
                    myProfile.setGender(item != null ? item.value : BelsatroValues.BelsatroGender.NO_GENDER_SELECTED.value);
                }
            }

            if(studioAppProfile.isIs_age_enabled()) {
                int position = birthYearSpinner.getSelectedItemPosition();

                if (position >= 0 && position < birthYearAdapter.getCount()) {
                    Integer item = birthYearAdapter.getItem(position);

                    // Calendar.getInstance() starts at the current moment and only the year is
                    // replaced. For example, picking 1990 stores today's month, day and time in
                    // 1990, which updateUserData reads back as 1990. A null item stores a null
                    // birthday.
                    Date birthDate = null;
                    if(item != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, item);
                        birthDate = calendar.getTime();
                    }

                    myProfile.setBirthDay(birthDate);
                }
            }

            if(studioAppProfile.isIs_city_enabled()) {
                // A chosen city is copied into Realm so the profile points to a managed object.
                // With no chosen city but typed text, the field shows an error, yet the city is
                // still cleared and the save goes on.
                BelsatroCityData cityData = citySearchView.getSelectedCity();
                if(cityData != null) {
                    myProfile.setCityData(realm.copyToRealmOrUpdate(cityData));
                } else {
                    if(!TextUtils.isEmpty(citySearchView.getAutoCompleteText().getText().toString())) {
                        citySearchView.getAutoCompleteText().setError(BelsatroSettings.getString(R.string.belsatro_generic_error));
                    }
                    myProfile.setCityData(null);
                }
            }

            // Writes the edited profile back with copyToRealmOrUpdate.
            realm.copyToRealmOrUpdate(myProfile);

        }).onSuccess(() -> {

            // After the local save succeeds, the update is sent to the server. The loading state
            // stays on until that command's after-request listener clears it.
            postProfileUpdate();

            analyticProfileSave();

            // The keyboard is hidden and the screen is left only when a host activity exists.
            ComponentActivity activity = getHostActivity();
            if (activity != null) {
                BelsatroUtil.text().hideKeyboard(okButton);
                activity.onBackPressed();
            }

        }).onError(e -> {
            // On a failed transaction the loading state is cleared and the user stays on the form
            // with their input.
            setIsLoadingRequest(false);
        }).runOnUiThread();
    }

    private void toggleImageLoadSpinner(boolean shouldShow) {
    }

    /**
     * Signs out of the SDK user and Firebase, then opens the internal studio profile URL and
     * finishes this screen.
     */
    private void onLogoutClick(View view) {
        BelsatroSettings.user().logout();
        FirebaseAuth.getInstance().signOut();
        logDebug("Logout");
        new OnBelsatroContentClick().setInternalUrl("belsatro://studio/profile").openContent();
        finish();
    }

    /**
     * Sends the UpdateProfile command through api. Its after-request listener is what clears the
     * loading state after a successful save.
     */
    private void postProfileUpdate() {
        OkCommand request = new UpdateProfile();
        request.setOnAfterRequestListener(okCommand -> {
            setIsLoadingRequest(false);
        });
        api.runCommand(request);
    }

    /**
     * Disables or enables the image button, the inputs and both buttons together.
     */
    private void setIsLoadingRequest(boolean isLoading) {
        profileImageButton.setEnabled(!isLoading);
        nameEditText.setEnabled(!isLoading);
        genderSpinner.setEnabled(!isLoading);
        birthYearSpinner.setEnabled(!isLoading);
        emailEditText.setEnabled(!isLoading);
        okButton.setEnabled(!isLoading);
        secondaryButton.setEnabled(!isLoading);

        // The OK label is cached in a view tag and blanked so the spinner shows alone, then
        // restored from the tag. For example, "Save" is stored, the text becomes "", and "Save"
        // comes back afterwards. An empty label is not cached, so an earlier cached label would be
        // restored.
        if(isLoading) {
            CharSequence text = okButton.getText();
            if(!TextUtils.isEmpty(text)) {
                okButton.setTag(R.id.studio_profile_cached_text, text.toString());
            }
            okButton.setText("");
        } else {
            Object tag = okButton.getTag(R.id.studio_profile_cached_text);
            if(tag != null) {
                okButton.setText(tag.toString());
            }
        }
        okButtonLoadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void analyticProfileOpen() {
        BelsatroAnalytic.event("profile")
                .setAction("open")
                .log();
    }

    /**
     * Lists the enabled fields that hold a value and logs them as a bracketed, comma-separated
     * string. For example, a filled name and a chosen city give "[name,city]", and no matching
     * fields give "[]".
     */
    private void analyticProfileSave() {
        if(studioAppProfile == null) {
            return;
        }

        List<String> fields = new ArrayList<>();

        if(studioAppProfile.isIs_profile_image_enabled() && !TextUtils.isEmpty(profileImageId)) {
            fields.add("image");
        }
        if(studioAppProfile.isIs_name_enabled() && !TextUtils.isEmpty(nameEditText.getText())) {
            fields.add("name");
        }

        BelsatroValues.BelsatroGender gender = genderAdapter.getItem(genderSpinner.getSelectedItemPosition());
        if(studioAppProfile.isIs_gender_enabled() && gender != null) {
            fields.add("gender");
        }

        Integer birthYear = birthYearAdapter.getItem(birthYearSpinner.getSelectedItemPosition());
        if(studioAppProfile.isIs_age_enabled() && birthYear != null) {
            fields.add("birthyear");
        }

        // Only a city chosen in the search view counts; typed text with no selection is not
        // reported.
        BelsatroCityData selectedCity = citySearchView.getSelectedCity();
        if(studioAppProfile.isIs_city_enabled() && selectedCity != null) {
            fields.add("city");
        }

        BelsatroAnalytic.event("profile")
                .setAction("edit")
                .addData("fields", String.format("[%s]", TextUtils.join(",", fields)))
                .log();
    }
}
