/*
 * Records consent choices and queues matching analytics events until a flush. saveConsent writes a
 * user consent row into the caller's Realm and appends a "consent" event to pendingEvents.
 * clearAll later syncs the user profile, runs a Realm task for logged-in users, dispatches and
 * empties the queued events, then drains pendingCallbacks. Both collections are guarded by locking
 * on themselves.
 */
package belsatro.sdk.core;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentInterface;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import analytics.AnalyticsEvent;
import analytics.ImageRequestUtil;

import util.ObjectUtil;

import keyboard.KeyboardToggleHelperImpl;

import tasks.RealmTasks;

public final class ConsentManager {

    public final HashSet pendingCallbacks = new HashSet<>();
    public final ArrayList pendingEvents = new ArrayList<>();


    /**
     * The realm must already be in a write transaction, because copyToRealmOrUpdate is a write; an
     * existing row with the same primary key is replaced rather than duplicated.
     */
    public void saveConsent(BelsatroConsentInterface consent, boolean consenting, boolean all, Realm realm) {
        String key = consent.getKey();

        BelsatroUserConsentData userConsentData = new BelsatroUserConsentData();
        userConsentData.setConsentKey(key);
        userConsentData.setConsent(consenting);
        userConsentData.setConsentType(consent.getConsentType());
        userConsentData.setVersion(consent.getVersion());
        userConsentData.setAcceptAll(all);
        userConsentData.setRequirementFor(consent.getRequirementFor());
        // Only BelsatroConsentData is tagged "consent"; any other implementation of the interface
        // is stored as "sub-consent".
        if (consent instanceof BelsatroConsentData)
            userConsentData.setType("consent");
        else userConsentData.setType("sub-consent");

        realm.copyToRealmOrUpdate(userConsentData);

        String action = consent.getKey();
        String category = "consent";
        // The choice is sent as an int, e.g. consenting=true gives int_consent=1 and false gives
        // 0.
        int value = consenting ? 1 : 0;

        AnalyticsEvent event = new AnalyticsEvent(category);
        event.put("key", action);
        event.params.putInt("int_consent", value);

        // The event is only queued; nothing is sent until clearAll runs.
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
    }

    public void drainCallbacks() {
        synchronized (pendingCallbacks) {
            Iterator iterator = pendingCallbacks.iterator();
            // A pending callback cannot be released and fails here
            if (iterator.hasNext()) {
                ObjectUtil.checkCast(iterator.next());
                throw null;
            }
        }
    }


    /**
     * Syncs the consent state and sends the pending consent events.
     */
    @SuppressWarnings("unchecked")
    public void clearAll() {

        KeyboardToggleHelperImpl helper = ImageRequestUtil.toggleHelper;
        if (helper != null) helper.toggle();

        UserSession userSession = BelsatroSdk.instance.userSession;
        userSession.syncProfileToFirebase();

        if (userSession.isLoggedIn())
            BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new RealmTasks(26)).onResult(new RealmTasks(27)).runTransactionAsync();

        synchronized (pendingEvents) {
            // Dispatch and clear happen under the same lock, so an event added by saveConsent
            // meanwhile is either sent now or kept for the next call.
            for (AnalyticsEvent event : (ArrayList<AnalyticsEvent>) pendingEvents) {
                event.dispatch();
            }
            pendingEvents.clear();
        }

        drainCallbacks();

    }
}
