package com.belsatro.app.factory;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belsatro.app.studio.MyAppsFragment;
import com.belsatro.app.studio.OtherAppLaunchFragment;
import com.belsatro.app.test.FirebaseLoginTestFragment;
import com.belsatro.app.test.dataservice.DataServiceTestFragment;
import com.belsatro.app.test.lottie.LottieTestFragment;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.studio.content.BelsatroStudioContentFactory;
import com.belsatro.studio.profile.StudioSignUpFragment;
import com.belsatro.studio.profile.edit.StudioEditProfileFragment;
import com.belsatro.studio.test.StudioTestFragment;

public class StudioContentFactory extends BelsatroStudioContentFactory {

    private static final String TAG = "AppContentFactory";

    @Override
    protected BelsatroContentFragment makeAppContentFragment(final Context context, final String host, final Uri uri, final Bundle intentExtras) {
        if(host == null) {
            return null;
        }
        final String intent_url = intentExtras.getString("intent_internal_url");
        String firstPath = null;
        if(!TextUtils.isEmpty(intent_url)) {
            final Uri parsedUri = Uri.parse(intent_url);
            firstPath = parsedUri.getLastPathSegment();
        }
        switch (host) {
            case "special" : {
                // This check has to come before the inner switch, because a Java switch on a null
                // String throws NullPointerException.
                if(TextUtils.isEmpty(intent_url) || TextUtils.isEmpty(firstPath)) {
                    break;
                }
                switch (firstPath) {

                    case "dataservice": {
                        return new DataServiceTestFragment();
                    }

                    case "lottie": {
                        return new LottieTestFragment();
                    }
                }
                break;
            }
            case "studio": {
                // String.valueOf turns a null firstPath into the text "null", which matches no
                // case, so the switch falls through to return null instead of throwing.
                switch (String.valueOf(firstPath)) {
                    case "login": {
                        return new FirebaseLoginTestFragment();
                    }
                    case "test": {
                        return new StudioTestFragment();
                    }
                    case "profile": {
                        BelsatroSettings.getInstance();
                        // Only a signed-in, non-anonymous user gets the edit screen; a logged-out
                        // or anonymous user gets sign-up.
                        if(BelsatroSettings.user().isLoggedIn() && !BelsatroSettings.user().isAnonymous()) {
                            return new StudioEditProfileFragment();
                        }
                        return new StudioSignUpFragment();
                    }
                    case "movi": {
                        break;
                    }
                }
                break;
            }
            case "my": {
                switch (String.valueOf(firstPath)) {
                    case "apps": {
                        return new MyAppsFragment();
                    }
                }
                break;
            }
            case "app": {
                final BelsatroContentFragment fragment = new OtherAppLaunchFragment();
                // The caller's own extras bundle receives the key and becomes the fragment's
                // arguments, where OtherAppLaunchFragment reads it back under APP_KEY.
                intentExtras.putString(OtherAppLaunchFragment.APP_KEY, firstPath);
                fragment.setArguments(intentExtras);
                return fragment;
            }
        }
        return null;
    }

}
