/*
 * Loads one consent record for display. loadContent reads the consent key from the fragment
 * arguments and, when it is present, records the consent type from the supplied bundle and starts
 * an asynchronous Realm read keyed by it, whose result goes to a tagged callback on this fragment.
 * onContentViewCreated separately attaches the shared adapter to a vertical RecyclerView.
 */
package app.consent;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.ui.ContentFragment;
import app.callback.TaggedCallback;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import data.loader.KeyedTransaction;
import util.StringUtils;

/**
 * Screen fragment that lists sub-consents in a vertical list and loads the consent record named by
 * the "intent_belsatro_key" argument.
 */
public class ConsentFragment2 extends ContentFragment {
    public static final int DEFAULT_MODE = 0;

    /**
     * Created with the fragment, so it exists before the view is built and the same instance is
     * the one attached to the list.
     */
    public final SubConsentAdapter adapter = new SubConsentAdapter();
    public String consentType = "primary";

    @Override
    public final void loadContent(@NonNull BelsatroScreenActivity act, @NonNull Bundle data) {
        Bundle arguments = getArguments();
        String consentKey = arguments != null ? arguments.getString("intent_belsatro_key") : null;
        // Without a key nothing is read, and consentType keeps whatever value it already had.
        if (StringUtils.isEmpty(consentKey)) {
            logVerbose("consentKey is empty");
            return;
        }

        logVerbose("updateContent() consentKey: %s", consentKey);

        // Falls back to "primary", the field's initial value, when the bundle has no consent_type
        // entry.
        consentType = data.getString("consent_type", "primary");
        BelsatroRealmHelper.read(new KeyedTransaction(consentKey, 14))
                .onResult(new TaggedCallback(this, 20))
                .runTransactionAsync();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fr_consent_management;
    }

    @Override
    public final void onContentViewCreated(@NonNull Bundle savedInstanceState, @NonNull final View v) {
        RecyclerView recycler = rootView.findViewById(R.id.fr_consent_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }
}
