/*
 * List adapter that creates convention list rows and binds each time slot with its venue and the
 * current sortMode. venues and venuesById start empty, and the venue is looked up by the slot's
 * venue id, so an unknown id binds with a null venue.
 */
package app.convention;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;

import java.util.ArrayList;
import java.util.HashMap;

import android.view.LayoutInflater;
import app.contest.ordering.AbstractAdapter;

public final class TimeSlotAdapter extends AbstractAdapter {
    public String sortMode;
    public final ArrayList venues;
    public final HashMap venuesById;
    public boolean compact = false;

    public TimeSlotAdapter() {
        this.venues = new ArrayList<>();
        this.venuesById = new HashMap<>();
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        return new TimeSlotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_convention_list_item, parent, false));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position, Object item) {
        TimeSlotViewHolder timeSlotHolder = (TimeSlotViewHolder) holder;
        BelsatroTimeSlotData timeSlot = (BelsatroTimeSlotData) item;
        // compact is copied into showDayOfWeek on every bind, so rows follow the flag at bind
        // time. A null item leaves the holder unbound apart from that flag.
        timeSlotHolder.showDayOfWeek = this.compact;
        if (timeSlot != null) {
            String venueKey = timeSlot.getVenueID();
            timeSlotHolder.bindWithImage(timeSlot, (BelsatroVenueData) this.venuesById.get(venueKey), this.sortMode);
        }
    }
}
