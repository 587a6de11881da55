/*
 * Firebase sign-in test screen. onCreateView wires the login, info and logout buttons to their
 * handlers. updateContent runs on every resume and after logout, and fills infoText from the
 * FirebaseUser taken from FirebaseAuth, or shows "no user". Login starts a FirebaseUI AuthUI
 * intent for a result. onActivityResult matches the request code and, on RESULT_OK, registers a
 * callback on the user whose string result onToken writes into tokenEdit. The info button runs the
 * same callback step for an existing user and can also open the user's photo Uri in the browser
 * target.
 */
package com.belsatro.app.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

public class FirebaseLoginTestFragment extends BelsatroContentFragment {

    /**
     * Passed to startActivityForResult; onActivityResult acts only on results that carry this same
     * value, so results for other request codes fall through untouched.
     */
    private static final int FIREBASE_SIGN_IN_REQUEST_CODE = 32164;

    /**
     * Holds the string handed to onToken; set to null on logout.
     */
    private EditText tokenEdit;
    private TextView infoText;

    /**
     * Does nothing unless FirebaseAuth yields a non-null FirebaseUser. It logs the user's fields
     * and opens the photo Uri when one is set. Only when the fragment is attached does it register
     * the token callback with the activity and show a short toast.
     */
    private void onInfoClick(View v) {

        d("login test");
        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        FirebaseUser user = fbAuth.g();


        if (user != null) {
            i("user email[%s] phone[%s] provider[%s]", user.z0(), user.C0(), user.K());

            Uri photo = user.D0();
            if (photo != null) {
                new OnBelsatroContentClick().setTarget("browser").setWebUrl(photo.toString()).openContent();
            }

            // getActivity() returns null once the fragment is detached; both the callback
            // registration and the Toast need the activity, so both are skipped then.
            FragmentActivity frag = getActivity();
            if (frag != null) {

                // When the callback fires it passes the string from tcr to onToken, which
                // overwrites whatever tokenEdit held.
                user.A0(false).h(frag, tcr -> {
                    d("user ID token received");
                    onToken(tcr.c());
                });

                Toast toast = Toast.makeText(frag, "info", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    /**
     * The list of four IdpConfig entries goes into the AuthUI intent builder along with the logo
     * drawable and theme. The outcome returns through onActivityResult, keyed by
     * FIREBASE_SIGN_IN_REQUEST_CODE.
     */
    private void onLoginClick(View v) {

        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.c_2().b()
                ,new AuthUI.IdpConfig.g_2().b()
                ,new AuthUI.IdpConfig.f_2().b()
                ,new AuthUI.IdpConfig.d_2().b()
        );

        // Create and launch sign-in intent
        Intent signIntent = AuthUI.i().b()
                .c(providers)
                .f(com.belsatro.studio.R.drawable.splash_screen_logo)
                .g(R.style.Theme_AppCompat_Light_NoActionBar)
                .h("https://terms.example/terms/", "https://terms.example/terms/")
                .a();

        startActivityForResult(signIntent, FIREBASE_SIGN_IN_REQUEST_CODE);

    }

    /**
     * Clears tokenEdit and then reruns updateContent, so infoText reflects whatever user
     * FirebaseAuth holds after the u() call, typically "no user" text when none remains.
     */
    private void onLogoutClick(View v) {
        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        fbAuth.u();
        tokenEdit.setText(null);
        updateContent();
    }

    private void onToken(String token) {
        tokenEdit.setText(token);
    }

    /**
     * The super call runs first for every result. Only FIREBASE_SIGN_IN_REQUEST_CODE is handled
     * here. On RESULT_OK the token callback is registered as in onInfoClick; any other result
     * code, a cancelled sign-in included, only logs a warning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FIREBASE_SIGN_IN_REQUEST_CODE) {
            IdpResponse.h(data);
            if (resultCode == Activity.RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().g();
                user.A0(false).h(getActivity(), tcr -> {
                    d("user ID token received");
                    onToken(tcr.c());
                });
            } else {
                w("Sign in failed");
            }
        }
    }

    /**
     * Keeps infoText and tokenEdit in fields for later updates; the inherited layout field is what
     * the fragment returns as its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(com.belsatro.studio.R.layout.firebase_login_test_fragment, container, false);

        infoText = layout.findViewById(com.belsatro.studio.R.id.studio_login_test_info_text);
        layout.findViewById(com.belsatro.studio.R.id.studio_login_test_info_button).setOnClickListener(v -> onInfoClick(v));
        layout.findViewById(com.belsatro.studio.R.id.studio_login_test_logout_button).setOnClickListener(v -> onLogoutClick(v));
        layout.findViewById(com.belsatro.studio.R.id.studio_login_test_login_button).setOnClickListener(v -> onLoginClick(v));
        tokenEdit = layout.findViewById(com.belsatro.studio.R.id.studio_login_test_token_edit);

        return layout;
    }

    /**
     * Refreshes infoText each time the fragment resumes, which includes coming back from the
     * sign-in activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateContent();

    }

    /**
     * Builds the text one line at a time: a "User info" header, then a line for each of the y0()
     * value, photo, email and phone. Each line is added only when its value is non-empty or
     * non-null. Example: a user with only an email yields the header followed by one "email: "
     * line.
     */
    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {

        FirebaseUser user = FirebaseAuth.getInstance().g();

        if (user != null) {
            String email = user.z0();
            String phone = user.C0();
            StringBuilder sb = new StringBuilder();
            sb.append("User info");

            if (!TextUtils.isEmpty(user.y0())) {
                sb.append("\n");
                sb.append(user.y0());
            }

            Uri photo = user.D0();
            if (photo != null) {
                sb.append("\nphoto: ");
                sb.append(photo.toString());
            }



            if (!TextUtils.isEmpty(email)) {
                sb.append("\nemail: ");
                sb.append(email);
            }

            if (!TextUtils.isEmpty(phone)) {
                sb.append("\nphone: ");
                sb.append(phone);
            }


            infoText.setText(sb);
        } else {
            infoText.setText("no user");
        }

    }
}
