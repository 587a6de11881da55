package contest.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.consent.SubConsentAdapter;
import app.consent.SubConsentViewHolder;
import app.sup.SupArticleFragment;
import belsatro.sdk.core.BelsatroSdk;
import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;

/**
 * Toggle listener of a row holder; kind 0 (the data service test screen's switch) turns the data
 * service on or off; kind 1 (sub-consent row) records the answer under the
 * sub-consent's key in its adapter's consentValues, which ConsentFragment saves; kind 3 (the SUP
 * article screen's topic switch) shows or hides the topic picker.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public SwitchChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each listener has exactly one kind, so only one of these blocks runs.
        if (kind == 0) {
            // The data service screen reads this key to set the switch's starting state.
            BelsatroSdk.instance.preferences.putBoolean("belsatro_data_service_enabled", checked);
        }
        if (kind == 1) {
            // For kind 1 the owner must be a SubConsentViewHolder, otherwise this cast throws
            // ClassCastException.
            SubConsentViewHolder holder = (SubConsentViewHolder) owner;
            // Rows not bound yet (or bound to nothing) have no answer to record.
            if (holder.subConsent != null && holder.getBindingAdapter() instanceof SubConsentAdapter) {
                ((SubConsentAdapter) holder.getBindingAdapter()).consentValues.put(holder.subConsent.getKey(), checked);
            }
        }
        if (kind == 2) {
            // The convention reminder switch stores its state and reloads the next reminded slot.
            BelsatroSdk.instance.preferences.putBoolean("is_convention_notification_enabled", checked);
            ((ConventionNotificationSettingsView) owner).loadVenue();
        }
        // The owner must be a SupArticleFragment. GONE hides the panel so that it also takes no
        // space.
        if (kind == 3) {
            ((SupArticleFragment) owner).topicPanel.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }
}
