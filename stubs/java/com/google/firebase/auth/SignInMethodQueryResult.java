package com.google.firebase.auth;

import java.util.List;

/** Stand-in for Firebase Authentication's SignInMethodQueryResult: the sign-in methods of an email. */
public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
