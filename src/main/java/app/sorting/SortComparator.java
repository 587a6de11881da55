package app.sorting;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import java.util.Comparator;
import java.util.Date;

import app.purchasehistory.PurchaseEntry;

/**
 * Sort orders picked by kind: 7 orders purchase history entries with "pending" ones first, then
 * the newest update first (as the SDK's PurchaseHistoryAdapter does).
 */
public final class SortComparator implements Comparator<Object> {
    /**
     * Only kinds 4, 6 to 10 are handled; any other throws on the first compare.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 7: {
                // Both items must be PurchaseEntry; a null status counts as not pending.
                BelsatroPurchaseData p1 = ((PurchaseEntry) first).purchase;
                BelsatroPurchaseData p2 = ((PurchaseEntry) second).purchase;
                boolean pending1 = "pending".equals(p1.getStatus());
                boolean pending2 = "pending".equals(p2.getStatus());
                if (pending1 != pending2) {
                    // A pending entry sorts before any other whatever its date.
                    return pending1 ? -1 : 1;
                }
                // Both update times must be set; a null one throws in compareTo.
                Date d1 = p1.getInternalUpdateTime();
                Date d2 = p2.getInternalUpdateTime();
                // Negation is safe here because Date.compareTo only returns -1, 0 or 1.
                return -d1.compareTo(d2);
            }
            // 6 orders convention time slots by start time, earliest first.
            case 6:
                // Equal start times keep their incoming order when the sort is stable, as
                // Collections.sort is.
                return ((BelsatroTimeSlotData) first).getStart().compareTo(((BelsatroTimeSlotData) second).getStart());
            // 4 orders an ordering contest's participants by the user's own votes, most first, so
            // the ones not voted for yet come last.
            case 4:
                // The arguments are swapped for descending order; Integer.compare avoids the
                // overflow a subtraction could hit.
                return Integer.compare(((BelsatroParticipantData) second).getVoteCountData().getMyVotes().getTotalCount(),
                        ((BelsatroParticipantData) first).getVoteCountData().getMyVotes().getTotalCount());
            // 8 to 10 order contest participants the way BelsatroParticipantData's queries do:
            // 8 newest participation first, 9 most votes first, 10 highest running number first.
            case 8:
                // Negated so the newest comes first; for example, a participant created at 10:00
                // sorts before one created at 09:00.
                return -((BelsatroParticipantData) first).getCreated().compareTo(((BelsatroParticipantData) second).getCreated());
            case 9:
                return Integer.compare(((BelsatroParticipantData) second).getVoteCountData().getTotalVoteCount(),
                        ((BelsatroParticipantData) first).getVoteCountData().getTotalVoteCount());
            case 10:
                // For example, running numbers 5, 12 and 3 sort as 12, 5, 3.
                return Integer.compare(((BelsatroParticipantData) second).getRunningNumber(), ((BelsatroParticipantData) first).getRunningNumber());
            default:
                throw new IllegalArgumentException("Unknown sort kind " + kind);
        }
    }
}
