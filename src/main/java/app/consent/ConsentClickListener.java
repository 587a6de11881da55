/*
 * Routes each click on the consent screen to a ConsentFragment action, picked by the id given at
 * construction. onContentViewCreated assigns 0 to the more button, 1 to no, 2 and 3 to the primary
 * and interest titles, 4 to close, 5 to confirm and 6 to yes, which falls to the default branch.
 * Reveal and tab actions only change views. Saving actions either collect the page toggles through
 * saveSubConsents or save with both flags true through SaveConsentTransaction, and each save path
 * ends by finishing the activity.
 */
package app.consent;

import android.view.Gravity;
import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class ConsentClickListener implements View.OnClickListener {

	public final ConsentFragment fragment;
	public final int actionId;

	public ConsentClickListener(ConsentFragment fragment, int actionId) {
		this.actionId = actionId;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (actionId) {
			case 0: {
				ConsentFragment fragment = this.fragment;
				// The more button becomes GONE and the pager and answer buttons appear;
				// updateButtonLabels then gives confirm its own label instead of the yes label.
				if (fragment.moreButton.getVisibility() == View.VISIBLE) {
					fragment.moreButton.setVisibility(View.GONE);
					fragment.pagerContainer.setVisibility(View.VISIBLE);
					fragment.yesButton.setVisibility(View.VISIBLE);
					fragment.noButton.setVisibility(View.VISIBLE);
				}
				fragment.updateButtonLabels();
				return;
			}
			case 1: {
				ConsentFragment fragment = this.fragment;
				fragment.disableButtons();
				BelsatroConsentData consentData = fragment.consentData;
				// With no loaded consent there is nothing to store, so the screen just closes.
				if (consentData == null) {
					fragment.finishActivity();
					return;
				}

				if (consentData != null) {
					// Accept selected: the toggle values chosen on the pages are saved.
					fragment.saveSubConsents();
				}
				return;
			}
			case 2: {
				ConsentFragment fragment = this.fragment;
				// The card's gravity changes at once, while the page switch is posted with a 10 ms
				// delay so it runs on a later pass of the message loop.
				BelsatroUtil.view(fragment.card).setGravity(Gravity.LEFT);
				fragment.pager.postDelayed(new ScrollPageRunnable(fragment, 0), 10);
				return;
			}
			case 3: {
				ConsentFragment fragment = this.fragment;
				BelsatroUtil.view(fragment.card).setGravity(Gravity.RIGHT);
				fragment.pager.postDelayed(new ScrollPageRunnable(fragment, 1), 10);
				return;
			}
			case 4: {
				ConsentFragment fragment = this.fragment;
				fragment.saveSubConsents();
				return;
			}
			case 5: {
				ConsentFragment fragment = this.fragment;
				fragment.disableButtons();
				// While the options are still hidden, confirming accepts everything
				if (fragment.moreButton.getVisibility() == View.VISIBLE) {
					fragment.disableButtons();
					if (fragment.consentData == null) {
						fragment.finishActivity();
					} else {
						BelsatroRealmHelper.transaction(new SaveConsentTransaction(fragment, true, true))
						                   .onAfterTransaction(new ConsentLoadCallback(fragment, 3))
						                   .runTransactionAsync();
					}
				} else {
					fragment.saveSubConsents();
				}
				return;
			}
			// Yes button (id 6): takes the same path as confirm while the options are hidden,
			// saving consent and sub-consents with both flags true; the after-transaction callback
			// then finishes the activity.
			default: {
				ConsentFragment fragment = this.fragment;
				fragment.disableButtons();
				BelsatroConsentData consentData = fragment.consentData;
				if (consentData == null) {
					fragment.finishActivity();
				} else {
					BelsatroRealmHelper.transaction(new SaveConsentTransaction(fragment, true, true))
					                   .onAfterTransaction(new ConsentLoadCallback(fragment, 3))
					                   .runTransactionAsync();
				}
			}
		}
	}
}
