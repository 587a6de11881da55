/*
 * Shows the current Firebase user's details and ID token, and hands sign-in, sign-out and info
 * requests to ButtonClickListener. The sign-in result comes back through onActivityResult, and on
 * success TokenSuccessListener writes the token into tokenField. infoView and tokenField are only
 * bound in onContentViewCreated, so they must exist before loadContent or any listener runs.
 */
package app.auth3;

import com.belsatro.sdk.R;
import com.firebase.ui.auth.IdpResponse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import util.ObjectUtil;

import app.auth.ui.ContentFragment;

public class AuthScreen extends ContentFragment {

    /**
     * Filled by loadContent and null until onContentViewCreated has run.
     */
    public TextView infoView;
    /**
     * Shared with both listeners: sign-out clears it and each token fetch overwrites it.
     */
    public EditText tokenField;

    @Override
    public final int getLayoutId() {
        return 2131558602;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View v) {
        infoView = rootView.findViewById(R.id.info);
        // The number given to each listener picks its branch in ButtonClickListener.onClick: 0
        // shows user info, 1 signs out, and 2 or any other value starts sign-in.
        rootView.findViewById(R.id.login).setOnClickListener(new ButtonClickListener(this, 0));
        rootView.findViewById(R.id.logout).setOnClickListener(new ButtonClickListener(this, 1));
        rootView.findViewById(R.id.fb_login).setOnClickListener(new ButtonClickListener(this, 2));
        tokenField = rootView.findViewById(R.id.user_id_token);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on each resume, and also by the sign-out button after it clears the token.
        notifyReady();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 32164 is the request code the sign-in branch of ButtonClickListener passes to
        // startActivityForResult, so results with any other code are ignored here.
        if (requestCode == 32164) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK a user is assumed signed in; without one this throws.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Action 0 marks this fetch as coming from the sign-in result, and false lets
                // Firebase return a cached token rather than forcing a refresh.
                user.getIdToken(false)
                        .addOnSuccessListener(getBaseActivity(), new TokenSuccessListener(this, 0));
            } else {
                logDebug("Sign in failed");
            }
        }
    }

    @Override
    public final void loadContent(BelsatroScreenActivity screenActivity, Bundle savedInstanceState) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            FirebaseUser userImpl = user;
            String email = userImpl.getEmail();
            String phone = userImpl.getPhoneNumber();
            // Each field gets its own line only when it is present, so a user with only an email
            // yields two lines: the heading and the email line.
            StringBuilder out = ObjectUtil.newBuilder("User info");
            if (!TextUtils.isEmpty(userImpl.getDisplayName())) {
                out.append('\n').append(userImpl.getDisplayName());
            }
            Uri url = user.getPhotoUrl();
            if (url != null) {
                out.append('\n').append("photo: ").append(url.toString());
            }
            if (!TextUtils.isEmpty(email)) {
                out.append('\n').append("email: ").append(email);
            }
            if (!TextUtils.isEmpty(phone)) {
                out.append('\n').append("phone: ").append(phone);
            }
            infoView.setText(out);
        } else {
            infoView.setText("no user");
        }
    }
}
