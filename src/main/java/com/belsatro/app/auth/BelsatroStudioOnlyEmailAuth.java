/*
 * Adds email and password to the server registration step. login and register store the
 * credentials in fields, start Firebase sign-in or account creation, and route failure or
 * cancellation to internalOnError. The registration hook then sends the stored credentials with
 * the token, and the fields are cleared when that request finishes or when either error path runs.
 */
package com.belsatro.app.auth;

import android.net.Uri;

import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.studio.profile.StudioEmailAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Email login and signup, followed by Belsatro registration that sends the credentials along.
 */
public class BelsatroStudioOnlyEmailAuth extends StudioEmailAuth {

    // Kept for the Belsatro registration request; cleared after it or on error.
    private String email, pw;

    @Override
    public StudioEmailAuth login(String email, String pw) {
        this.email = email;
        this.pw = pw;
        // Cancellation carries no exception, so internalOnError receives null.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, pw)
                .addOnSuccessListener((AuthResult result) -> internalOnSuccess(result))
                .addOnFailureListener(this::internalOnError)
                .addOnCanceledListener(() -> internalOnError(null));
        return this;
    }

    @Override
    public StudioEmailAuth register(String pw, String email) {
        this.email = email;
        this.pw = pw;
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, pw)
                .addOnSuccessListener((AuthResult result) -> internalOnSuccess(result))
                .addOnFailureListener(this::internalOnError)
                .addOnCanceledListener(() -> internalOnError(null));
        return this;
    }

    @Override
    protected void performBelsatroRegister(String authToken, Uri defaultProfileImage) {
        BelsatroStudioRegistrationRequest request = new BelsatroStudioRegistrationRequest(email, pw, authToken);
        // Unlike the other providers, no default profile image is applied here.
        request.setOnSuccessListener(() -> {
            final boolean isNewUser = request.isNewUser();
            onSuccess(BelsatroStudioOnlyEmailAuth.this, isNewUser);
        }).setOnErrorListener(code -> {
            internalOnError(code, request.getErrorList());
        }).setOnAfterRequestListener(isSuccess -> {
            // Runs after the request whatever its outcome, so the credentials do not outlive one
            // registration attempt.
            email = null;
            pw = null;
        }).runRequest();
    }

    @Override
    protected void internalOnError(Exception exception) {
        // Both error overloads clear the credentials before the base class handles the error.
        email = null;
        pw = null;
        super.internalOnError(exception);
    }

    @Override
    protected void internalOnError(int errorId, List<ErrorData> errors) {
        email = null;
        pw = null;
        super.internalOnError(errorId, errors);
    }
}
