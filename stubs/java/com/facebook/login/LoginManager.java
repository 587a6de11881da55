package com.facebook.login;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginManager (facebook-login needs facebook-core, an initialised
 * SDK with an app id and the Facebook app or web login): the login manager singleton and the
 * publish permissions that have no "publish"/"manage" prefix.
 */
public class LoginManager {
    public static final Set<String> OTHER_PUBLISH_PERMISSIONS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("ads_management", "create_event", "rsvp_event")));
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }
}
