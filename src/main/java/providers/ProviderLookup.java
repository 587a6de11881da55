package providers;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/** Looks up which providers an email signs in with (FirebaseUI's ProviderUtils). */
public final class ProviderLookup {
    private ProviderLookup() {
    }

    /** The email's sign-in methods as provider ids, in the order the account lists them. */
    public static Task<List<String>> fetchProviders(FirebaseAuth auth, FlowParameters flowParameters, String email) {
        // getResult throws for a failed fetch, so the returned task fails too; the copied list can
        // be changed by callers.
        return auth.fetchSignInMethodsForEmail(email)
                .continueWith(task -> new ArrayList<>(task.getResult().getSignInMethods()));
    }
}
