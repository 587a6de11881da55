/*
 * Builds content fragments for navigation keys. The app subclass gets the first chance through
 * makeAppContentFragment, and the studio fallback runs only if that returns null. The fallback
 * maps the studio key with a profile action to either profile editing or sign-up. Both steps
 * receive the same internal URI, parsed from the intent_internal_url argument.
 */
package com.belsatro.studio.content;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.factory.BelsatroContentFragmentFactory;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.studio.profile.StudioSignUpFragment;
import com.belsatro.studio.profile.edit.StudioEditProfileFragment;

public abstract class BelsatroStudioContentFactory implements BelsatroContentFragmentFactory {

    private static final String TAG = "StudioContentFactory";

    /**
     * Returns null when the argument is missing or empty. args is read without a null check, so
     * callers must pass a non-null Bundle.
     */
    private Uri getInternalUri(String key, Bundle args) {
        String url = args.getString("intent_internal_url");
        if(TextUtils.isEmpty(url)) return null;
        return Uri.parse(url);
    }

    private BelsatroContentFragment getStudioFragment(String key, Uri data, Bundle args) {
        BelsatroContentFragment fragment = null;
        // Only the studio key is handled. Any other key, a null URI or an action other than
        // profile yields null. Example: an internal URI whose path ends in /profile gives the
        // action profile.
        switch(key) {
            case "studio":
                final String action = (data == null ? null : data.getLastPathSegment());
                if(!TextUtils.isEmpty(action)) {
                    switch(action) {
                        case "profile":
                            // Anonymous sessions count as not signed in, so they get the sign-up
                            // screen rather than the editor.
                            final boolean isProfileEditing = BelsatroSettings.user().isLoggedIn()
                                    && !BelsatroSettings.user().isAnonymous();
                            fragment = isProfileEditing ?
                                    new StudioEditProfileFragment() :
                                    new StudioSignUpFragment();
                            break;
                    }
                }
        }
        return fragment;
    }

    @Override
    public final BelsatroContentFragment makeContentFragment(Context context, String key, Bundle args) {
        if(key == null) return null;

        Uri data = getInternalUri(key, args);
        BelsatroContentFragment fragment =
                makeAppContentFragment(context, key, data, args);

        if(fragment == null) {
            fragment = getStudioFragment(key, data, args);
        }

        return fragment;
    }

    /**
     * Called when a fragment should be made from an internal
     * navigation from a specific key found in BelsatroContent.
     *
     * @param key     a string identifier of content fragment to show
     * @param data    internal url from the arguments, or null
     * @param args    optional parameters
     * @return a new instance of BelsatroContentFragment or null
     */
    protected abstract BelsatroContentFragment makeAppContentFragment(Context context,
                                                                      String key,
                                                                      Uri data,
                                                                      Bundle args);

}
