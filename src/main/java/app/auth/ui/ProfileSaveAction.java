package app.auth.ui;

import account.DeleteUserRequest;

import app.profile.ProfileActionListener;
import app.profile.ProfileFragment;
import app.ui.util.ResultCallback;
import app.vote.ActionDispatcher;

/**
 * Step of the profile screen's account deletion; kind 5: the signed-in user's database node has
 * been written (the result is whether that write succeeded), so the account itself is deleted on
 * the server, reported as ProfileFragment does when it has no database sync. data is the ID
 * token the deletion was started with.
 */
public final class ProfileSaveAction implements ResultCallback<Boolean> {
    public final int kind;
    public final Object target;
    public final Object data;

    public ProfileSaveAction(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onResult(Boolean written) {
        // Only kind 5 acts; other kinds ignore the result. The deletion starts whatever written
        // says.
        if (kind == 5) {
            ProfileFragment fragment = (ProfileFragment) target;
            DeleteUserRequest deleteRequest = new DeleteUserRequest();
            // Errors go to dispatcher case 20 with the request; success goes to the fragment's
            // listener case 4.
            deleteRequest.errorListener = new ActionDispatcher(20, fragment, deleteRequest);
            deleteRequest.resultListener = new ProfileActionListener(fragment, 4);
            deleteRequest.execute();
        }
    }
}
