/*
 * Maps a screen key plus the last path segment of the URL stored under "intent_internal_url" in
 * the arguments to a new content fragment, or to null when no pair matches. For the "studio" key,
 * the "profile" segment chooses between a profile and a registration screen from the SDK's session
 * state. The "app" key instead starts the app launch activity with the segment as its app key and
 * returns no fragment.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.auth.ui.ContentFragment;
import app.auth3.AuthScreen;
import app.factory.FragmentFactory;
import app.login.ui.StudioRegisterFragment;
import app.profile.ProfileFragment;
import appkey.AppKeyQrFrame;
import activity.skins.SkinTestScreen;
import app.ui.ImageScreenFragment;
import util.StringUtils;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import com.belsatro.studio.content.BelsatroOtherAppLaunchActivity;

import contest.ui.DataServiceFragment;

public final class DeepLinkRouter extends FragmentFactory {
    static final String SCREEN_KEY_PATH = "intent_internal_url";

    @Override
    public final ContentFragment createScreen(Context context, String screenKey, Bundle args) {
        // Only a null key returns early; args is dereferenced unchecked, so callers must pass a
        // non-null bundle.
        if (screenKey == null) return null;
        ContentFragment f = null;

        String path = args.getString(SCREEN_KEY_PATH);
        String pathPart = null;
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            pathPart = uri.getLastPathSegment();
        }

        switch (screenKey) {
            case "my":
                // The literal comes first, so a null pathPart yields false instead of throwing.
                if ("apps".equals(pathPart)) {
                    f = new AppKeyQrFrame();
                }
                break;
            case "special":
                // A switch on a null String throws, so these checks must precede the inner switch;
                // the same holds for the null check under "studio".
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pathPart)) {
                    switch (pathPart) {
                        case "lottie":
                            f = new ImageScreenFragment();
                            break;
                        case "dataservice":
                            f = new DataServiceFragment();
                            break;
                    }
                }
                break;
            case "studio":
                if (pathPart != null) {
                    switch (pathPart) {
                        case "login":
                            f = new AuthScreen();
                            break;
                        case "test":
                            f = new SkinTestScreen();
                            break;
                        case "profile":
                            UserSession session = BelsatroSdk.instance.userSession;
                            // Only a logged-in, non-anonymous user gets the profile; anyone else,
                            // anonymous sessions included, gets registration.
                            f = session.isLoggedIn() && !UserSession.isAnonymous() ? new ProfileFragment() : new StudioRegisterFragment();
                            break;
                    }
                }
                break;
            case "app":
                if (!StringUtils.isEmpty(pathPart)) {
                    Intent intent = new Intent(context, BelsatroOtherAppLaunchActivity.class);
                    intent.putExtra("intent_app_key", pathPart);
                    // A new-task flag is required when starting an activity from a context that is
                    // not itself an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextCompat.startActivity(context, intent, null);
                }
                // Null is returned whether or not an activity started, since an empty segment
                // launches nothing.
                return null;
        }

        // Unknown keys or segments leave f null.
        return f;
    }
}
