/*
 * Drives an email sign-up screen: when the content view is created it binds the form views, and
 * before submission it checks the email and password against configurable rules. The request then
 * goes to a sign-up provider whose done and error callbacks report back here. Failures reach
 * onRegisterResult, which shows field or server errors and resets the loading state. Success
 * reaches onAuthSuccess, which ends tracking, stores consent choices and leaves the screen. onStop
 * detaches the provider's callbacks and onStart takes a provider back from the application, so a
 * submission is only forwarded while one is held.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsEvent;
import analytics.AnalyticsEventBuilder;
import analytics.Analytics;
import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.consent.ConsentItemView;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;
import app.dispatch.CallbackDispatcher;
import app.input.ClearTextListener;
import logging.Logger2;
import app.navigation.BackHandler;
import app.dispatch2.ShareTask;
import util.StringUtils;
import app.vote.ActionDispatcher;
import app.widget.TextViewUtil;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import startup.BaseApplication;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StudioRegisterFragment extends ContentFragment implements BackHandler {

    public static final int NO_ERROR = 0;

    /**
     * Set to null in onStop and reassigned in onStart from the application's settingsHolder;
     * validateInput and submitRegistration both bail out while it is null.
     */
    public EmailProvider signUpPresenter = new EmailProvider();
    /**
     * Both trackers start in onContentViewCreated and stay null when the form opens for a
     * signed-in, non-anonymous user, hence the null checks in onDestroy and onAuthSuccess.
     */
    public AnalyticsEvent registerTracker;
    public AnalyticsEvent loginTracker;

    public View headerView;
    public View contentView;
    public View footerView;
    public View dividerView;
    public TextView subtitleText;
    public TextView titleText;
    public LinearLayout formLayout;
    public TextView errorText;
    public ProgressBar progressBar;
    public CardView emailCard;
    public CardView passwordCard;
    public EditText emailField;
    public EditText passwordField;
    public TextView passwordHintText;
    public TextView legalText;
    public Button signUpButton;
    public TextView signUpLabel;
    public TextView loginLinkText;
    public LinearLayout consentContainer;
    public ImageButton clearPasswordButton;
    public ImageButton showPasswordButton;

    public BelsatroArticleView articleView;
    public StudioAppProfile appProfile;

    public ArrayList<AuthProvider> pendingList = null;

    /**
     * Activity result launchers must be registered before the fragment is created, which a field
     * initializer guarantees.
     */
    public final ActivityResultLauncher launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new LoginUpdater(this, 0));

    /**
     * Guards the finish branch of onAuthSuccess so a repeated success callback does not finish the
     * activity or open the profile link a second time.
     */
    public boolean finishRequested;

    public StudioRegisterFragment() {
        super();
    }

    @Override
    public void loadContent(BelsatroScreenActivity activity,
                            Bundle savedInstanceState) {
        // A signed-in, non-anonymous user needs no sign-up form, so no content is loaded.
        if (BelsatroSdk.instance.userSession.isLoggedIn() && !UserSession.isAnonymous()) {
            return;
        }

        CacheEntry publishedHelper = CacheFactory.appHelper(
                BelsatroSdk.getStringRes(2131951716));
        // The callback is set before the refresh so the loaded data reaches this screen.
        publishedHelper.dataCallback = new LoginUpdater(this, 1);
        publishedHelper.refreshFromDatabase(true);
    }

    @Override
    public final boolean handleUpClick() {
        return false;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only this message code is consumed; any other returns false so other handlers can take
        // it.
        if (message.what == 49) {
            logDebug("App update");
            notifyReady();
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleBackPressed() {
        // While the screen is hidden, the back press is not consumed.
        if (isHidden()) {
            return false;
        }
        return popBackStack();
    }

    /**
     * Returns whether an error was shown, so callers can fold it into a validity flag. A null or
     * empty error clears any error already on the field.
     */
    public static boolean setFieldError(EditText editText, String error) {
        if (!TextUtils.isEmpty(error)) {
            editText.setError(error);
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }

    public final void hideKeyboard() {
		// Runs from onPause and onHiddenChanged, when the activity or view may already be gone.
		// The soft input mode keeps the keyboard from reappearing, and hideSoftInputFromWindow
		// closes it if it is open now.
		if(this.getActivity() != null && getView() != null) {
			this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			final InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Hiding closes the keyboard, and showing the screen again calls notifyReady.
        if (hidden) {
            hideKeyboard();
        }
	    if (!hidden) notifyReady();
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.app_sign_up_screen;
    }

    // onContentViewCreated runs inside onCreateView, before the fragment holds its view, and looks
    // its views up through getView(): until then the inflated root stands for it.
    @Override
    public View getView() {
        return super.getView() != null ? super.getView() : rootView;
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState,
                                     View rootView) {
        headerView = getView().findViewById(R.id.signup_header);
        contentView = getView().findViewById(R.id.signup_content);
        footerView = getView().findViewById(R.id.signup_footer);
        loginLinkText = getView().findViewById(R.id.signup_login);
        dividerView = getView().findViewById(R.id.signup_divider);
        formLayout = getView().findViewById(R.id.signup_sign_up_form);
        errorText = getView().findViewById(R.id.signup_error_text);
        subtitleText = getView().findViewById(R.id.signup_subtitle);
        titleText = getView().findViewById(R.id.signup_title);
        CardView nameCard = getView().findViewById(R.id.signup_name_card);
        emailCard = getView().findViewById(R.id.signup_email_card);
        emailField = getView().findViewById(R.id.signup_email);
        passwordField = getView().findViewById(R.id.signup_password);
        passwordHintText = getView().findViewById(R.id.signup_password_hint);
        // An empty or blank requirement text hides the hint row entirely instead of leaving an
        // empty line.
        String passwordRequirements = BelsatroSdk.getStringRes(2131951821);
        passwordHintText.setVisibility(StringUtils.isBlank(passwordRequirements)
                ? View.GONE : View.VISIBLE);
        passwordHintText.setText(passwordRequirements);
        TextViewUtil.limitLines(passwordHintText, 1);
        // The second argument tells the shared listener class which field or view it serves; the
        // click listeners below work the same way.
        emailField.setOnFocusChangeListener(new LoginFocusListener(this, 0));
        passwordField.setOnFocusChangeListener(new LoginFocusListener(this, 1));
        clearPasswordButton = getView().findViewById(R.id.signup_clear_password);
        passwordCard = getView().findViewById(R.id.signup_password_card);
        signUpLabel = getView().findViewById(R.id.signup_sign_up_label);
        progressBar = getView().findViewById(R.id.signup_progress);
        legalText = getView().findViewById(R.id.signup_legal_text);
        CardView sendButtonCard = getView().findViewById(R.id.signup_sign_up_card);
        signUpButton = getView().findViewById(R.id.signup_sign_up_button);
        articleView = getView().findViewById(R.id.signup_article_view);
        showPasswordButton = getView().findViewById(R.id.signup_show_password);
        articleView.setThumbnails(false);
        articleView.setRecyclerNestedScrollingEnabled(false);

        clearPasswordButton.setOnClickListener(new ClearTextListener(clearPasswordButton, passwordField));
        loginLinkText.setOnClickListener(new LoginClickListener(this, 0));
        signUpLabel.setOnClickListener(new LoginClickListener(this, 1));
        signUpButton.setOnClickListener(new LoginClickListener(this, 2));
        consentContainer = getView().findViewById(R.id.signup_consent_container);
        BelsatroUtil.text(signUpButton).html(BelsatroSdk.getStringRes(2131951865));

        Bundle bundle = getArguments();
        // Prefill only on a fresh start, so restored state keeps what the user typed after a
        // configuration change.
        if (bundle != null && savedInstanceState == null) {
            emailField.setText(bundle.getString("intent_filled_email"));
            passwordField.setText(bundle.getString("intent_filled_password"));
        }

        // A signed-in, non-anonymous user reaching this form is reported as an error event, and
        // the method returns before any tracker starts.
        if (BelsatroSdk.instance.userSession.isLoggedIn() && !UserSession.isAnonymous()) {
            AnalyticsEventBuilder errorEvent = new AnalyticsEventBuilder();
            errorEvent.category = "register";
            String[] errorSteps = {"error"};
            // The builder takes the first step as its action when none is set, and keeps all steps
            // in its action list.
            if (errorEvent.action == null) {
                errorEvent.action = errorSteps[0];
            }
            errorEvent.actions.addAll(Arrays.asList(errorSteps));
            errorEvent.params.putString("reason", "Sign up form was opened even though user is already signed in!");
            Analytics.send(errorEvent);
            return;
        }

        AnalyticsEvent registerEvent = new AnalyticsEvent("register");
        registerEvent.start();
        registerTracker = registerEvent;
        AnalyticsEvent loginEvent = new AnalyticsEvent("login");
        loginEvent.start();
        loginTracker = loginEvent;

        AnalyticsEventBuilder lifecycleEvent = new AnalyticsEventBuilder();
        lifecycleEvent.category = "register";
        String[] lifecycleSteps = {"open", "close"};
        if (lifecycleEvent.action == null) {
            lifecycleEvent.action = lifecycleSteps[0];
        }
        lifecycleEvent.actions.addAll(Arrays.asList(lifecycleSteps));
        // The open/close steps are sent by the lifecycle observer; failing to attach is only
        // logged and does not stop the form.
        if (BelsatroUtil.lifecycle().startLifecycleObserving(this, lifecycleEvent)) {
            Logger2.log(lifecycleEvent.getTag(), "Started observing lifecycle", 0, false);
        } else {
            Logger2.warn(lifecycleEvent.getTag(), "Unable to observe to Lifecycle");
        }
    }

    @Override
    public final void onDestroy() {
        // Signed-in users never started the trackers in onContentViewCreated, so there is nothing
        // to close.
        if (BelsatroSdk.instance.userSession.isLoggedIn() && !UserSession.isAnonymous()) {
            super.onDestroy();
            return;
        }

        if (registerTracker != null) {
            // Records which fields held text when the screen went away: both filled gives
            // "[email,password]", neither gives "[]".
            ArrayList<String> data = new ArrayList<>();
            if (!TextUtils.isEmpty(emailField.getText())) {
                data.add("email");
            }
            if (!TextUtils.isEmpty(passwordField.getText())) {
                data.add("password");
            }

            registerTracker.setResult("cancel");
            registerTracker.addField("fields", "[" + TextUtils.join(",", data) + "]");
            registerTracker.finish();
        }

        super.onDestroy();
    }

    /**
     * Reads the register phase of the profile passed in, not of the appProfile field.
     */
    public StudioProfilePhase getRegisterPhase(StudioAppProfile appProfile) {
        return appProfile.getRegister();
    }

    public boolean validateInput() {
        if (signUpPresenter == null) {
            return false;
        }

		String password = passwordField.getText().toString();
		String email = emailField.getText().toString();
		boolean valid = true;

		// Sign-in screens skip the length and character rules; only the blank check below applies
		// to them.
		if (this instanceof EmailLoginScreen || this instanceof LoginScreen) {
            // No password rule validation for sign-in.
        }
		else {
			int minLength = BelsatroSdk.instance.appContext.getResources().getInteger(2131427334);
			boolean requireNumber = BelsatroSdk.getBooleanRes(2131034127);
			boolean requireLowerCase = BelsatroSdk.getBooleanRes(2131034126);
			boolean requireUpperCase = BelsatroSdk.getBooleanRes(2131034129);
			boolean requireSpecialCharacter = BelsatroSdk.getBooleanRes(2131034128);
			boolean passwordInvalid;
			// The length must lie between the configured minimum and 100 characters inclusive.
			// Each failing rule after this is logged on its own, but all lead to the same password
			// error text.
			if (password != null && password.length() >= minLength && password.length() <= 100) {
				passwordInvalid = false;
			} else {
				Logger2.warn("StudioEmailAuth", "Password error (1): length error");
				passwordInvalid = true;
			}
			if (requireNumber && !BelsatroUtil.text().isRegexHit(".*\\d.*", password)) {
				Logger2.warn("StudioEmailAuth", "Password error (2): number is required");
				passwordInvalid = true;
			}
			if (requireLowerCase && !BelsatroUtil.text().isRegexHit(".*[a-z].*", password)) {
				Logger2.warn("StudioEmailAuth", "Password error (3): lower case character required");
				passwordInvalid = true;
			}
			if (requireUpperCase && !BelsatroUtil.text().isRegexHit(".*[A-Z].*", password)) {
				Logger2.warn("StudioEmailAuth", "Password error (4): upper case character required");
				passwordInvalid = true;
			}
			String passwordError;
			// The special-character check sets the error directly, so it applies even when
			// passwordInvalid is false. For example, "abc" with numbers required fails at the
			// number rule and falls to the last branch.
			if (requireSpecialCharacter && !BelsatroUtil.text().isRegexHit(".*[^a-zA-Z0-9].*", password)) {
				Logger2.warn("StudioEmailAuth", "Password error (5): special character required");
				passwordError = BelsatroSdk.getStringRes(2131951822);
			} else if (!passwordInvalid) {
				Logger2.debug("StudioEmailAuth", "password OK");
				passwordError = null;
			} else {
				passwordError = BelsatroSdk.getStringRes(2131951822);
			}
			if (setFieldError(passwordField, passwordError)) {
				valid = false;
			}
        }

        // Runs only while valid is still true. For sign-in screens, which skip the rules, it is
        // the only password check.
        if (valid && StringUtils.isBlank(password)) {
            setFieldError(passwordField, BelsatroSdk.getStringRes(2131951822));
            valid = false;
        }

        // The email is checked even when the password already failed, so both fields can show
        // errors after one tap.
        String emailError = email == null || !BelsatroUtil.api().isValidServerEmail(email)
                ? BelsatroSdk.getStringRes(2131951792) : null;
        if (setFieldError(emailField, emailError)) {
	        valid = false;
        }

		return valid;
    }

    public final void onRegisterResult(int errorCode, List errors) {
        // Every result here is a failure path, so the form is re-enabled first.
        setLoading(false);

        // This code marks the email field with its own message instead of listing server errors.
        if (errorCode == -84) {
            setFieldError(emailField, BelsatroSdk.getStringRes(2131951777));
        } else if (errors != null) {
            // The server's error messages show above the send button, one a line.
            StringBuilder message = new StringBuilder();
            Iterator iterator = errors.iterator();
            while (iterator.hasNext()) {
                ErrorData item = (ErrorData) iterator.next();
                // A newline goes before every message except the first, so messages "A" and "B"
                // give "A\nB"; an empty list leaves the text empty and the view hidden.
                message.append(message.length() > 0 ? "\n" : "").append(item.message);
            }
            errorText.setText(message);
            errorText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        } else {
            // With no code match and no server errors, all previous error display is cleared.
            errorText.setText(null);
            errorText.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
            setFieldError(passwordField, null);
            setFieldError(emailField, null);
        }

        // The fail event is sent for every branch above, including the one that only clears
        // errors.
        AnalyticsEventBuilder failEvent = new AnalyticsEventBuilder();
        failEvent.category = "register";
        String[] failSteps = {"fail"};
        if (failEvent.action == null) {
            failEvent.action = failSteps[0];
        }
        failEvent.actions.addAll(Arrays.asList(failSteps));
        Analytics.send(failEvent);
    }

    public void onAuthSuccess(boolean isMobileRegistration) {
        // A mobile registration closes the register tracker; every other success closes the login
        // tracker.
        if (isMobileRegistration) {
            if (registerTracker != null) {
                registerTracker.setResult("success");
                registerTracker.finish();
            }
        }
        else {
            if (loginTracker != null) {
                loginTracker.setResult("success");
                loginTracker.finish();
            }
        }

        // Pop the back stack to close the login screens.
        FragmentActivity hostActivity = this.getActivity();

        // Popping after the state is saved would throw, so the back stack is only cleared while
        // resumed. popBackStack is asynchronous, so the count read in the loop stays fixed and one
        // pop is queued per entry.
        if(hostActivity != null && isResumed()) {
            FragmentManager fm = hostActivity.getSupportFragmentManager();

            for(int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        }

        HashMap consents = new HashMap<>();
        // Each consent row's data maps to whether its checkbox is ticked; children that are not
        // consent rows are skipped.
        for (int i = 0; i < consentContainer.getChildCount(); i++) {
            View child = consentContainer.getChildAt(i);
            if (child instanceof ConsentItemView) {
                ConsentItemView itemView = (ConsentItemView) child;
                consents.put(itemView.getConsentData(), itemView.checkBox.isChecked());
            }
        }

        if (!consents.isEmpty()) {
            // The consents are written in an asynchronous Realm transaction, and only when at
            // least one consent row exists.
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(19, this, consents))
                    .onAfterTransaction(new CallbackDispatcher(11))
                    .runTransactionAsync();
        }

        Bundle bundle = getArguments();
        // With the close-after-success argument the screen only finishes its activity; otherwise
        // the host activity is finished once and the profile screen is opened.
        if (bundle != null && bundle.getBoolean("intent_sign_up_close_after_success", false)) {
            finishActivity();
        } else if (!finishRequested) {
            finishRequested = true;
            Activity activity = this.getActivity();

            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(R.anim.push_in_up, R.anim.zoom_out);
            }

            ContentClickListener.newInstance("belsatro://studio/profile").open();
        }
    }

    public void openLoginScreen() {
        EmailLoginScreen loginFragment = new EmailLoginScreen();

        // A copy is taken so the flags and typed values written below never change this screen's
        // own arguments.
        Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : new Bundle();

        // If this screen was itself pushed from the login screen, going back returns there instead
        // of stacking another login screen on top.
        if(bundle.getBoolean("intent_is_from_back_stack")) {
            handleBackPress();
        } else {
            bundle.putBoolean("intent_is_from_back_stack", true);
            // The typed email and password travel in the arguments, which onContentViewCreated
            // reads to prefill the next form.
            bundle.putString("intent_filled_email", emailField.getText().toString());
            bundle.putString("intent_filled_password", passwordField.getText().toString());
            loginFragment.setArguments(bundle);
            addOnTop(loginFragment, true, true);
        }
    }

    /**
     * The presenter is null from onStop until onStart. A submission in between reports failure
     * straight away, which resets the loading state.
     */
    public void submitRegistration(String email, String password) {
        if (signUpPresenter == null) {
            // The presenter is released when the screen stops.
            onRegisterResult(-1, null);
            return;
        }

        // The provider takes the password before the email.
        AuthProvider task = signUpPresenter.createAccountWithEmail(password, email);
        // The callbacks are attached after the request is created; onStop clears them again.
        task.doneListener = new LoginUpdater(this, 2);
        task.errorListener = new ShareTask(this, email, password, 18);
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = this.getActivity();
        // The presenter is only restored when the application is a BaseApplication; otherwise it
        // stays null and submissions fail at once.
        if (signUpPresenter == null && activity != null && activity.getApplication() instanceof BaseApplication) {
            signUpPresenter = ((BaseApplication) activity.getApplication()).settingsHolder;
        }
    }

    @Override
    public final void onStop() {
	    super.onStop();

        Activity activity = this.getActivity();

        // Without an activity the method returns before detaching anything, and the presenter is
        // kept.
        if (activity == null) {
            return;
        }

        // Drop the callbacks that point back to this screen.
        AuthProvider presenter = signUpPresenter;
        if (presenter != null) {
            presenter.doneListener = null;
            presenter.errorListener = null;
            signUpPresenter = null;
        }

        Application application = activity.getApplication();
        if (application instanceof BaseApplication) {
            BaseApplication baseApplication = (BaseApplication) application;
            // Callbacks on every task held by the application are cleared too, so none of them
            // reports back to this screen.
            ArrayList runningTasks = new ArrayList<>(baseApplication.tabItems.values());
            Collections.sort(runningTasks);

            for (AuthProvider t : (ArrayList<AuthProvider>) runningTasks) {
                t.doneListener = null;
                t.errorListener = null;
            }
        }
    }

    /**
     * Disables every input while a request runs, and swaps the label text for the progress bar.
     */
    public final void setLoading(boolean loading) {
        emailField.setEnabled(!loading);
        passwordField.setEnabled(!loading);
        signUpLabel.setEnabled(!loading);
        signUpButton.setEnabled(!loading);

        if (loading) {
            CharSequence text = signUpLabel.getText();
            // The label text is saved in a view tag before it is blanked. Skipping an empty label
            // keeps a second setLoading(true) from overwriting the saved text with an empty
            // string.
            if (!TextUtils.isEmpty(text)) {
                signUpLabel.setTag(R.id._custom_original_text, text.toString());
            }
            signUpLabel.setText("");
        } else {
            // With no saved tag, the label keeps whatever text it has.
            Object originalText = signUpLabel.getTag(R.id._custom_original_text);
            if (originalText != null) {
                signUpLabel.setText(originalText.toString());
            }
        }

        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showLeaveDialog() {
        // Only refreshes the default cache entry with a callback in mode 3.
        CacheEntry publishedHelper = CacheFactory
                .defaultAppHelper();
        publishedHelper.dataCallback = new LoginUpdater(this,3);
        publishedHelper.refreshFromDatabase(true);
    }
}
