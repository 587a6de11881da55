package app.loginmap;

import com.firebase.ui.auth.data.model.User;

import app.authresults.IdpResponseHolder;

/** Builds the provider response for a user. */
public final class IdpResponseMapper {
    private final User user;

    public IdpResponseMapper(User user) {
        this.user = user;
    }

    public IdpResponseHolder build() {
        // Only the provider id and the email are carried over; other user fields are not.
        return new IdpResponseHolder(user.getProviderId(), user.getEmail());
    }
}
