package app.contest.ordering;

import app.core.StateHolder;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;

import app.contest.voting.ParticipantAdapter;
import app.contest.voting.RankingViewHolder;

import app.callback.CallbackDispatcher;

import io.realm.RealmList;

/**
 * Touch callback for the ordering list: rows become draggable and swipeable only when the host
 * adapter allows drag and the row passes the position checks in getMovementFlags.
 */
public final class ContestOrderingTouchCallback extends ItemTouchHelper.Callback {
    public final BaseOrderingAdapter host;

    public ContestOrderingTouchCallback(ParticipantAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder) {
        // Puts back the elevation saved while dragging and clears the translation so a recycled
        // row does not keep drag offsets.
        super.clearView(recyclerView, baseViewHolder);
        ParticipantAdapter adapter = (ParticipantAdapter) host;
        // Posts the adapter follow-up after 100 ms, so it runs once the drop settles and not
        // during the clear itself.
        StateHolder.postDelayed(() -> { if (!recyclerView.isComputingLayout()) adapter.notifyDataSetChanged(); }, 100L);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder) {
        BaseOrderingAdapter orderingAdapter = host;
        boolean dragEnabled = orderingAdapter.dragEnabled;
        int flags = 0;
        if (!dragEnabled) {
            return 0;
        }
        ParticipantAdapter adapter = (ParticipantAdapter) orderingAdapter;
        if (!(baseViewHolder instanceof RankingViewHolder)) {
            return 0;
        }

        BelsatroContestOrderingData contestOrderingData = adapter.contestOrdering;
        if (contestOrderingData == null) {
            return 0;
        }

        // A null positions list counts as zero positions.
        int positionCount = 0;
        RealmList<BelsatroContestOrderingPositionData> positionsRealmList = contestOrderingData.getPositions();
        if (positionsRealmList != null) {
            positionCount = positionsRealmList.size();
        }
        // When there are more positions than maxPositions, every ranking row can move; otherwise
        // only rows at adapter position maxPositions or lower can.
        boolean movable = positionCount > adapter.minPosition;
        if (!movable) {
            movable = baseViewHolder.getAbsoluteAdapterPosition() <= adapter.minPosition;
        }
        if (movable) {
            ((RankingViewHolder) baseViewHolder).iconView.setVisibility(View.GONE);
        }

        // Drag flags in the upper half, swipe flags in the lower half
        if (movable) {
            // 3 sets the two lowest direction bits; 3 << 16 | 3 gives 196611, the same directions
            // for drag and swipe.
            flags = 3;
        }
        return flags << 16 | flags;
    }

    /** A dragged row takes the place of the row it is over. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        if (from < 0 || to < 0) {
            return false;
        }
        java.util.Collections.swap(host.items, from, to);
        host.notifyItemMoved(from, to);
        return true;
    }

    /** Rows are only dragged into order; a swipe has nothing to do. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
