package app.intents;

import android.content.Context;
import android.content.Intent;

import com.firebase.ui.auth.data.model.FlowParameters;

/** Builds intents for sign-in screens. */
public final class IntentBuilder {
    private IntentBuilder() {}

    public static Intent createIntent(Context context, Class<?> screen, FlowParameters params) {
        // The params travel under "extra_flow_params", and the started screen must read that same
        // key.
        return new Intent(context, screen).putExtra("extra_flow_params", params);
    }
}
