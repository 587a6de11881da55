package app.contest.ordering;

import app.core.StateHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;

import app.contest.voting.ParticipantAdapter;
import app.contest.voting.RankingViewHolder;

import app.callback.CallbackDispatcher;

import e1.o0_2;
import e1.x_2;

import io.realm.RealmList;

import java.util.WeakHashMap;

import app.insets.L_2;
import u0.X_2;

/**
 * Touch callback for the ordering list: rows become draggable and swipeable only when the host
 * adapter allows drag and the row passes the position checks in d.
 */
public final class ContestOrderingTouchCallback extends x_2 {
    public final BaseOrderingAdapter host;

    public ContestOrderingTouchCallback(ParticipantAdapter adapter) {
        this.host = adapter;
        // Starts field a at -1 before any drag has happened.
        a = -1;
    }

    @Override
    public final void a(RecyclerView recyclerView, o0_2 baseViewHolder) {
        // Puts back the elevation saved under the previous-elevation tag, then clears the tag and
        // the translation so a recycled row does not keep drag offsets.
        View itemView = baseViewHolder.a;
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            WeakHashMap weakHashMap = X_2.a;
            L_2.s(itemView, previousElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, (Object)null);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        ParticipantAdapter adapter = (ParticipantAdapter) host;
        // Posts the adapter follow-up after 100 ms, so it runs once the drop settles and not
        // during the clear itself.
        StateHolder.postDelayed(new CallbackDispatcher(18, adapter, recyclerView), 100L);
    }

    @Override
    public final int d(o0_2 baseViewHolder) {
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

        BelsatroContestOrderingData contestOrderingData = adapter.orderingData;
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
        boolean movable = positionCount > adapter.maxPositions;
        if (!movable) {
            movable = baseViewHolder.c() <= adapter.maxPositions;
        }
        if (movable) {
            ((RankingViewHolder) baseViewHolder).lockIcon.setVisibility(View.GONE);
        }

        // Drag flags in the upper half, swipe flags in the lower half
        if (movable) {
            // 3 sets the two lowest direction bits; 3 << 16 | 3 gives 196611, the same directions
            // for drag and swipe.
            flags = 3;
        }
        return flags << 16 | flags;
    }
}
