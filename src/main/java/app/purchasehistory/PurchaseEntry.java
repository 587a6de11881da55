/*
 * Pairs one order's purchase record with the participant record it belongs to, so both can fill
 * one list row.
 */
package app.purchasehistory;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

public final class PurchaseEntry {
    public BelsatroParticipantData participant;
    public BelsatroPurchaseData purchase;
}
