/*
 * Realm transaction that passes the consent and each of its sub-consents to the consent manager
 * with the same two flags, so all are written in one transaction; consentData must be non-null,
 * which the callers check before creating it.
 */
package app.consent;

import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import io.realm.Realm;

import belsatro.sdk.core.BelsatroSdk;

public final class SaveConsentTransaction implements Realm.Transaction {

	public final ConsentFragment fragment;
	public final boolean accepted;
	public final boolean selectAll;

	public SaveConsentTransaction(ConsentFragment fragment, boolean accepted, boolean selectAll) {
		this.fragment = fragment;
		this.accepted = accepted;
		this.selectAll = selectAll;
	}

	@Override
	public void execute(Realm realm) {
		BelsatroSdk.instance.consentManager
				.saveConsent(fragment.consentData, accepted, selectAll, realm);
		for (BelsatroSubConsentData subConsentData : fragment.consentData.getSubConsents()) {
			BelsatroSdk.instance.consentManager
					.saveConsent(subConsentData, accepted, selectAll, realm);
		}
	}
}
