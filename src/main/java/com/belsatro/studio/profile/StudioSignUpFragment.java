/*
 * Shows an email registration form for the studio profile flow, plus any enabled sign-in providers
 * that the application supplies, and styles it from the app's register profile phase. onCreateView
 * binds the views and refreshes the content; updateContent loads app data, rebuilds the provider
 * list and applies the style, title, bottom text and article. The refresh runs again when the
 * fragment is shown again or when message 49 arrives. The primary button validates both fields,
 * then registers, and falls back to a login when registration returns -84. A success from email or
 * a provider clears the back stack and finishes the activity to open the profile once, errors are
 * mapped onto fields, and analytics events time the visit and record its outcome.
 */
package com.belsatro.studio.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.analytics.CABuilder;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.click.OnTogglePasswordVisibilityClick;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.studio.BelsatroStudioApplication;
import com.belsatro.studio.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StudioSignUpFragment extends BelsatroContentFragment implements OnBackListener {

    /**
     * Argument keys that carry the typed values and the back-stack flag between this form and the
     * sign-in and reset-password fragments it opens.
     */
    final String FILLED_EMAIL = "intent_filled_email";
    final String FILLED_PASSWORD = "intent_filled_password";
    final String IS_FROM_BACK_STACK = "intent_is_from_back_stack";

    protected TextView errorText;

    protected View backgroundView;
    protected View secondaryButtonDivider;

    protected TextView titleTextView;
    protected BelsatroArticleView articleView;
    protected CardView emailInputLayout;
    protected CardView passwordInputLayout;
    protected EditText emailEditText;
    protected EditText passwordEditText;
    protected ImageButton passwordVisibilityToggleButton;
    protected TextView forgotPassordText;

    protected CardView okButtonLayout;
    protected ProgressBar okButtonLoadingSpinner;
    protected TextView okText;

    protected View emailLayout;
    protected LinearLayout providersLayout;
    protected View providersDivider;

    protected TextView bottomTextView;

    protected CardView secondaryButtonLayout;
    protected Button secondaryButton;

    protected ImageButton poweredByBelsatroLogo;

    /**
     * These timed events are created only in analyticOpen and only for a signed-out or anonymous
     * user, so they stay null otherwise, and every use checks for null.
     */
    protected CABuilder analyticRegister;
    protected CABuilder analyticLogin;

    /**
     * Starts as a local instance and is replaced by the application's email auth in
     * updateAuthProviders when one exists. It is set to null in onDestroy, after which
     * isAllInputsValid always returns false.
     */
    protected StudioEmailAuth emailAuth = new StudioEmailAuth();

    /**
     * Stays null until updateContent finds app data. While it is null the primary button does
     * nothing.
     */
    private StudioAppProfile studioAppProfile;
    /**
     * Guards openProfile so that a second success callback cannot finish the activity or open the
     * profile a second time.
     */
    private boolean isProfileOpened;

    public StudioSignUpFragment() {
        isProfileOpened = false;
    }

    /**
     * Falls back to a white background and a gray primary colour for any colour the style leaves
     * out, or for all colours when there is no style. The OK text gets a contrasting colour
     * against the primary colour, while the spinner is tinted from the background colour. The
     * okText null check also guards okButtonLayout, because both are bound together in
     * onCreateView.
     */
    protected static void stylize(BelsatroStyle style, StudioSignUpFragment studioSignUpFragment) {
        int backgroundColor = Color.WHITE;
        int primaryColor = Color.GRAY;

        if (style != null) {
            if (style.getBackground_color() != null)
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBackground_color());
            if (style.getPrimary_color() != null)
                primaryColor = BelsatroUtil.color().hexToColor(style.getPrimary_color());
        }

        if (studioSignUpFragment.backgroundView != null)
            studioSignUpFragment.backgroundView.setBackgroundColor(backgroundColor);

        if (studioSignUpFragment.okText != null) {
            studioSignUpFragment.okText.setTextColor(BelsatroUtil.color().getContrastColor(primaryColor));
            studioSignUpFragment.okButtonLayout.setCardBackgroundColor(primaryColor);
        }

        if (studioSignUpFragment.okButtonLoadingSpinner != null)
            BelsatroUtil.color().setupSpinnerColor(studioSignUpFragment.okButtonLoadingSpinner, backgroundColor);

        if (studioSignUpFragment.secondaryButton != null)
            BelsatroUtil.view(studioSignUpFragment.secondaryButton).setupRippleBackground(Color.TRANSPARENT, primaryColor, primaryColor);

    }

    protected void analyticOpen() {
        // The register and login events both start timing now, because the visit can end either
        // way. performEmailAuth can turn a registration into a login, and onLoginSuccess logs
        // whichever one applies.
        if (!BelsatroSettings.user().isLoggedIn() || BelsatroSettings.user().isAnonymous()) {
            analyticRegister = BelsatroAnalytic.event("register").setStartTimeNow();
            analyticLogin = BelsatroAnalytic.event("login").setStartTimeNow();
            BelsatroAnalytic.event("register").setAction("open", "close").startObservingLifecycle(this);
        } else {
            final String msg = "Sign up form was opened even though user is already signed in!";
            BelsatroAnalytic.event("register").setAction("error").addData("reason", msg).log();
        }
    }

    /**
     * Both checks always run, even when the password already fails, so that each field shows its
     * own error at the same time. For example, an empty email with a valid password marks only the
     * email field and returns false.
     */
    protected boolean isAllInputsValid() {
        if (emailAuth == null) return false;
        final String password = this.passwordEditText.getText().toString();
        final String email = this.emailEditText.getText().toString();

        boolean isValidPassword = true;
        boolean isValidEmail = true;

        if (setError(this.passwordEditText, emailAuth.checkForErrorPassword(password)))
            isValidPassword = false;

        if (setError(this.emailEditText, emailAuth.checkForErrorEmail(email)))
            isValidEmail = false;

        return isValidPassword && isValidEmail;
    }

    /**
     * Selects the register phase of the app profile. This method is protected, so a subclass can
     * return another phase and updateContent will style and fill the form from it.
     */
    protected StudioProfilePhase getAppProfilePhase(StudioAppProfile studioAppProfile) {
        return studioAppProfile.getRegister();
    }

    /**
     * The OK label is saved in a view tag before it is blanked, so the spinner can show alone and
     * the label can be restored later. For example, "Sign up" is stored, the text becomes empty,
     * and turning loading off puts "Sign up" back. If the label is already empty when loading
     * starts, the tag keeps its previous value.
     */
    protected void setIsLoadingRequest(boolean isLoading) {
        this.emailEditText.setEnabled(!isLoading);
        this.passwordEditText.setEnabled(!isLoading);

        this.okText.setEnabled(!isLoading);
        this.secondaryButton.setEnabled(!isLoading);

        if (isLoading) {
            CharSequence cachedText = this.okText.getText();
            if (!TextUtils.isEmpty(cachedText))
                this.okText.setTag(R.id.studio_profile_cached_text, cachedText.toString());

            this.okText.setText("");
        } else {
            final Object tag = this.okText.getTag(R.id.studio_profile_cached_text);
            if (tag != null)
                this.okText.setText(tag.toString());
        }

        this.okButtonLoadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    void setTitle(String title) {
        BelsatroUtil.text(this.titleTextView).html(title);
        this.titleTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        layout = layoutInflater.inflate(R.layout.studio_sign_up_fragment, container, false);
        errorText = layout.findViewById(R.id.studio_sign_up_error_text);

        backgroundView = layout.findViewById(R.id.studio_profile_background_view);
        secondaryButtonDivider = layout.findViewById(R.id.studio_profile_secondary_button_divider);
        emailLayout = layout.findViewById(R.id.studio_sign_up_email_layout);
        forgotPassordText = layout.findViewById(R.id.studio_sign_up_forgot_password);
        providersDivider = layout.findViewById(R.id.studio_sign_up_providers_divider);
        providersLayout = layout.findViewById(R.id.studio_provider_layout);
        titleTextView = layout.findViewById(R.id.studio_profile_title_text_view);

        emailInputLayout = layout.findViewById(R.id.studio_profile_input_email_layout);
        passwordInputLayout = layout.findViewById(R.id.studio_profile_input_password_layout);
        emailEditText = layout.findViewById(R.id.studio_profile_input_email_edit_text);
        passwordEditText = layout.findViewById(R.id.studio_profile_input_password_edit_text);


        // These focus listeners only log changes, together with whether the fragment is hidden.
        emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
            d("%s: email onFocusChange[%s] isHidden[%s]", getClass().getSimpleName(), hasFocus, isHidden());
        });

        passwordEditText.setOnFocusChangeListener((view, hasFocus) -> {
            d("%s: password onFocusChange[%s] isHidden[%s]", getClass().getSimpleName(), hasFocus, isHidden());
        });

        passwordVisibilityToggleButton = layout.findViewById(R.id.studio_profile_input_password_visibility_toggle_button);
        okButtonLayout = layout.findViewById(R.id.studio_profile_ok_button_card);
        okText = layout.findViewById(R.id.studio_sign_up_ok_text);
        okButtonLoadingSpinner = layout.findViewById(R.id.studio_profile_ok_button_loading_spinner);

        bottomTextView = layout.findViewById(R.id.studio_profile_bottom_text_view);
        secondaryButtonLayout = layout.findViewById(R.id.studio_profile_secondary_button_layout);
        secondaryButton = layout.findViewById(R.id.studio_profile_secondary_button);

        articleView = layout.findViewById(R.id.studio_profile_article_view);
        poweredByBelsatroLogo = layout.findViewById(R.id.studio_profile_powered_by_belsatro_view);
        articleView.setThumbnails(false);
        articleView.setRecyclerNestedScrollingEnabled(false);

        passwordVisibilityToggleButton.setOnClickListener(new OnTogglePasswordVisibilityClick(passwordVisibilityToggleButton, passwordEditText));

        forgotPassordText.setOnClickListener(this::onForgotPasswordClick);
        okText.setOnClickListener(this::onPrimaryButtonClick);
        secondaryButton.setOnClickListener(this::onSecondaryButtonClick);

        BelsatroUtil.text(secondaryButton).html(BelsatroSettings.getString(R.string.belsatro_sign_in));

        // The arguments prefill the fields only on a fresh creation. When the view is restored
        // from saved state, the EditTexts keep their restored text instead.
        Bundle args = getArguments();
        if (args != null && savedInstanceState == null) {
            emailEditText.setText(args.getString(FILLED_EMAIL));
            passwordEditText.setText(args.getString(FILLED_PASSWORD));
        }

        // The content is refreshed before analyticOpen, so the open event is recorded after the
        // form has been filled.
        updateContent();

        analyticOpen();
        return layout;
    }

    @Override
    public void onDestroy() {
        // Auth objects owned by the application outlive this fragment, so their callbacks are set
        // to null here to stop them calling into a destroyed fragment. This only happens while the
        // fragment still has an activity; otherwise the method returns first.
        super.onDestroy();
        final Activity activity = getActivity();
        if (activity == null) return;

        if (emailAuth != null) {
            emailAuth.onSuccess(null);
            emailAuth.onError(null);
            emailAuth = null;
        }

        Application application = activity.getApplication();
        if (application instanceof BelsatroStudioApplication) {
            Collection<BelsatroStudioAuth> belsatroStudioAuths = ((BelsatroStudioApplication) application).getStudioProviderAuths();
            if (belsatroStudioAuths != null) for (BelsatroStudioAuth studioAuth : belsatroStudioAuths) {
                studioAuth.onSuccess(null);
                studioAuth.onError(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A cancel event is logged only while the user is still signed out or anonymous, so a
        // sign-in that has already changed the user state does not count as a cancellation. The
        // listed fields show what was typed, for example "[email,password]" or "[]".
        if ((!BelsatroSettings.user().isLoggedIn() || BelsatroSettings.user().isAnonymous()) && analyticRegister != null) {
            // Report which fields were filled when the form was left
            List<String> filledFields = new ArrayList<>();
            if (!TextUtils.isEmpty(emailEditText.getText()))
                filledFields.add("email");
            if (!TextUtils.isEmpty(passwordEditText.getText()))
                filledFields.add("password");
            analyticRegister.setAction("cancel");
            analyticRegister.addData("fields", String.format("[%s]", TextUtils.join(",", filledFields)));
            analyticRegister.log();
        }
        super.onDestroyView();
    }

    /**
     * The register call takes the password first, while the fallback login takes the email first.
     * If the fallback login also fails, the original register error is passed on, so -84 still
     * shows the email-in-use message on the email field.
     */
    protected void performEmailAuth(String email, String password) {
        emailAuth.register(password, email)
                .onSuccess(this::onLoginSuccess)
                .onError((errorCode, errorDataList) -> {
                    w("error[%d]", errorCode);
                    // Email already exists: try to log in with the same credentials
                    if (-84 == errorCode)
                        emailAuth.login(email, password)
                                .onSuccess(this::onLoginSuccess)
                                .onError((errorCode1, errorDataList1) -> onLoginError(errorCode, errorDataList));
                    else
                        onLoginError(errorCode, errorDataList);
                });
    }

    /**
     * When there is no error list, all three error displays are cleared. Every path also restores
     * the button and logs a register failure with a null reason.
     */
    protected void onLoginError(int errorCode, List<ErrorData> errorDataList) {
        setIsLoadingRequest(false);
        if (errorCode == -84) {
            setError(emailEditText, BelsatroSettings.getString(R.string.belsatro_email_already_in_use));
        } else if (errorDataList != null) {
            for (ErrorData errorData : errorDataList) {
                w("[%d]error: Title: %s, Message: %s", errorData.getCode(), errorData.getTitle(), errorData.getMessage());
                // Server error codes decide the target: 1103 goes to the password field, 1301 and
                // 1302 go to the email field, and any other code goes to the general error text.
                // Each later entry overwrites the text of an earlier one that shared its target.
                switch (errorData.getCode()) {
                    case 1103:
                        setError(passwordEditText, errorData.getMessage());
                        break;
                    case 1301:
                    case 1302:
                        setError(emailEditText, errorData.getMessage());
                        break;
                    default:
                        setError(errorData.getMessage());
                }
            }
        } else {
            setError(null);
            setError(passwordEditText, null);
            setError(emailEditText, null);
        }
        analyticRegisterFail(null);
    }

    /**
     * This method serves both the email path and every provider, which are wired in
     * updateAuthProviders. Only the event that matches fromRegister is logged.
     */
    protected void onLoginSuccess(BelsatroStudioAuth studioAuthProviderCore, boolean fromRegister) {
        if (fromRegister) {
            if (analyticRegister != null)
                analyticRegister.setAction("success").log();
        } else if (analyticLogin != null)
            analyticLogin.setAction("success").log();

        clearBackStack();

        openProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses, so it does not stay open over the
        // next screen.
        clearFocus();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is hidden when the fragment is hidden, and the content is refreshed when it
        // becomes visible again, so it reflects app data that changed in the meantime.
        if (hidden)
            clearFocus();

        if (!hidden)
            updateContent();
    }


    private void clearFocus() {
        final Activity activity = getActivity();
        if (activity != null) {
            // The window is also forced into always-hidden soft input mode, so that a later focus
            // does not reopen the keyboard on its own.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }
    }

    private void analyticRegisterFail(String message) {
        BelsatroAnalytic.event("register").setAction("fail").addData("reason", message).log();
    }

    /**
     * An empty or null message hides the general error text instead of leaving an empty gap.
     */
    protected void setError(String errorText) {
        this.errorText.setText(errorText);
        this.errorText.setVisibility(TextUtils.isEmpty(errorText) ? View.GONE : View.VISIBLE);
    }

    /**
     * This returns true only when an error was shown. isAllInputsValid uses that result to fail
     * the matching field, and an empty message clears the field's error.
     */
    protected boolean setError(EditText editText, String errorText) {
        if (!TextUtils.isEmpty(errorText)) {
            editText.setError(errorText);
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 49 refreshes the content and is consumed here; every other message goes to the
        // base class.
        switch (msg.what) {
            case 49:
                d("App update");
                updateContent();
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean onBackPressed() {
        // A hidden instance does not use the back press, so the visible fragment can handle it.
        if (isHidden()) return false;
        return popBackStack();
    }

    @Override
    protected Boolean isSwipeToClose() {
        return false;
    }

    protected void onPrimaryButtonClick(View view) {
        // Clicks do nothing until updateContent has loaded a profile, or when a field fails
        // validation.
        if (studioAppProfile == null) return;

        if (!isAllInputsValid()) return;

        final String email = emailEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        setIsLoadingRequest(true);
        performEmailAuth(email, password);
    }

    protected void onSecondaryButtonClick(View view) {
        final Fragment fragment = new StudioSignInFragment();
        // The arguments are copied so that flags added for the next fragment never change this
        // fragment's own arguments. Missing arguments start an empty bundle.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        // If this form was itself opened from another form, going back returns to that earlier
        // sign-in form, so switching between the two does not keep growing the back stack.
        // Otherwise a new sign-in form is pushed with the flag set and the typed email and
        // password copied over.
        if (args.getBoolean(IS_FROM_BACK_STACK, false)) {
            pressBack();
        } else {
            args.putBoolean(IS_FROM_BACK_STACK, true);
            args.putString(FILLED_EMAIL, emailEditText.getText().toString());
            args.putString(FILLED_PASSWORD, passwordEditText.getText().toString());
            fragment.setArguments(args);
            addOnTop(fragment, true, true);
        }
    }

    protected void onForgotPasswordClick(View view) {
        // Reset password is always pushed on top and marked as coming from the back stack, and
        // only the email is carried over.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        final Fragment fragment = new StudioResetPasswordFragment();

        args.putBoolean(IS_FROM_BACK_STACK, true);
        args.putString(FILLED_EMAIL, emailEditText.getText().toString());
        fragment.setArguments(args);
        addOnTop(fragment, true);
    }

    protected void updateAuthProviders() {
        BelsatroBaseActivity activity = (BelsatroBaseActivity) getActivity();
        if (activity == null) return;
        Context context = activity.getApplicationContext();
        List<BelsatroStudioAuth> studioAuthProviderCores = new ArrayList<>();
        // The provider views are removed before they are rebuilt, because updateContent can run
        // many times and would otherwise add duplicates. Each enabled provider has its callbacks
        // rebound to this fragment.
        providersLayout.removeAllViews();
        if (context instanceof BelsatroStudioApplication) {
            BelsatroStudioApplication studioApplication = (BelsatroStudioApplication) context;

            Collection<BelsatroStudioAuth> belsatroStudioAuths = studioApplication.getStudioProviderAuths();
            if (belsatroStudioAuths != null) for (BelsatroStudioAuth studioAuth : belsatroStudioAuths)
                if (studioAuth.isEnabled()) {
                    studioAuth.onSuccess(this::onLoginSuccess);
                    studioAuth.onError(this::onLoginError);
                    studioAuthProviderCores.add(studioAuth);
                }
            // Without an application email auth, the field keeps its current instance and the
            // email section follows that instance's isEnabled.
            StudioEmailAuth auth = studioApplication.getEmailAuth();
            if (auth != null)
                this.emailAuth = auth;
        }

        emailLayout.setVisibility((emailAuth != null && emailAuth.isEnabled()) ? View.VISIBLE : View.GONE);
        if (studioAuthProviderCores.isEmpty()) {
            providersLayout.setVisibility(View.GONE);
            providersDivider.setVisibility(View.GONE);
        } else {
            providersLayout.setVisibility(View.VISIBLE);
            // The divider appears only when both the provider list and the email section are
            // visible.
            providersDivider.setVisibility((emailAuth != null && emailAuth.isEnabled()) ? View.VISIBLE : View.GONE);
            for (BelsatroStudioAuth auth : studioAuthProviderCores) {
                View loginProviderView = auth.getView(providersLayout);
                auth.attachActivity(activity);
                providersLayout.addView(loginProviderView);
            }
        }
    }

    @Override
    protected void updateContent(BelsatroScreenActivity screenActivity, Bundle savedInstanceState) {
        // A fully signed-in user gets no content update. Every early return below also leaves the
        // form as it was.
        if (BelsatroSettings.user().isLoggedIn() && !BelsatroSettings.user().isAnonymous()) return;

        final BelsatroAppData appData = (BelsatroAppData) BelsatroSDK.getBelsatroAppData(BelsatroSettings.getString(R.string.belsatro_app_key)).getData();
        if (appData == null) return;

        studioAppProfile = appData.getStudio_app_profile();
        if (studioAppProfile == null) return;

        // Providers and the forgot-password link are updated before the phase null check, so they
        // still change when the phase is missing.
        updateAuthProviders();

        forgotPassordText.setVisibility(studioAppProfile.isIs_forgot_your_password_enabled() ? View.VISIBLE : View.GONE);

        StudioProfilePhase profile = getAppProfilePhase(studioAppProfile);
        if (profile == null) return;

        stylize(profile.getStyle(), this);

        // The title is set only while the fragment is visible, because setTitle also makes the
        // title view visible.
        if (!isHidden()) {
            setTitle(profile.getTitle());
        }

        BelsatroUtil.text(bottomTextView).html(profile.getBottom_text()).makeLinksClickable();
        BelsatroUtil.text(titleTextView).makeLinksClickable();

        // The logo is clickable only when a link is given. Without a link it is shown but its
        // click listener is removed.
        if (profile.getIs_powered_by_belsatro()) {
            if (!TextUtils.isEmpty(profile.getPowered_by_belsatro_link())) {
                poweredByBelsatroLogo.setOnClickListener(new OnBelsatroContentClick().setTarget("web").setWebUrl(profile.getPowered_by_belsatro_link()).setOpenInBrowser(true));
            } else {
                poweredByBelsatroLogo.setOnClickListener(null);
            }
            poweredByBelsatroLogo.setVisibility(View.VISIBLE);
        } else {
            poweredByBelsatroLogo.setVisibility(View.GONE);
        }

        articleView.update(profile.getArticle());
    }

    private void clearBackStack() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        // This only runs while the fragment is on top. popBackStack is asynchronous, so the entry
        // count stays the same during the loop, and the loop queues one pop for each entry present
        // when it starts.
        if (isFragmentOnTop) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }

    }

    private void openProfile() {
        if (isProfileOpened) return;
        isProfileOpened = true;

        // The activity finishes with a slide transition and the profile opens through the internal
        // studio profile URL. The URL is opened even when there is no activity.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay_in_place);

        }

        OnBelsatroContentClick.internalUrl("belsatro://studio/profile").openContent();
    }
}
