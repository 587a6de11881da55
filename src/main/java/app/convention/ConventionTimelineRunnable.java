/*
 * Builds the timeline for one day in two passes of the same class. Mode 0 filters the given time
 * slots to the day and pairs each one with a view holder taken from the view's resource pool. It
 * then schedules a mode 1 instance through StateHolder.execute with those holders. Mode 1 binds
 * each holder and sizes it from its slot's start time and length. It then detaches the previously
 * visible items, installs the holders as eventItems and ends the timeline load task.
 */
package app.convention;

import callback.ResourceFactory;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.core.StateHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import util.StringUtils;

public final class ConventionTimelineRunnable implements Runnable {
    /**
     * 0 acquires and pairs holders; any other value runs the binding pass.
     */
    public final int mode;
    public final BelsatroConventionView conventionView;
    /**
     * In mode 0 this is a list of BelsatroTimeSlotData; in mode 1 it is the TimeSlotViewHolder
     * list built by mode 0.
     */
    public final List timeSlots;
    public final BelsatroConventionDayData dayData;

    public ConventionTimelineRunnable(BelsatroConventionView conventionView, List timeSlots, BelsatroConventionDayData dayData, int mode) {
        this.mode = mode;
        this.conventionView = conventionView;
        this.timeSlots = timeSlots;
        this.dayData = dayData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                List<BelsatroTimeSlotData> timeSlots = this.timeSlots;
                List<TimeSlotViewHolder> timeslots = new ArrayList<>();
                BelsatroConventionView view = conventionView;
                BelsatroConventionDayData dayData = this.dayData;

                for (BelsatroTimeSlotData timeSlot : timeSlots) {
                    String dayId = timeSlot.getDayId();

                    // A slot is skipped when no day is given, when it has no day id, or when it
                    // belongs to another day. With a null dayData every slot is skipped and an
                    // empty list is passed on.
                    if (dayData == null || StringUtils.isEmpty(dayId) || !dayId.equals(dayData.getId())) {
                        continue;
                    }

                    // Slots whose venue id has no entry in venueViews are left off the timeline.
                    if (view.venueViews.get(timeSlot.getVenueID()) == null) {
                        continue;
                    }

                    // Take a pooled view holder or create a new one
                    StateHolder resourcePool = view.resourcePool;
                    Object resource;
                    // The pool's first field is a queue polled for a spare holder, its second a
                    // map of acquired holders keyed by hash code, and its third the factory. Each
                    // access to them locks the pool.
                    synchronized (resourcePool) {
                        resource = ((Queue) resourcePool.first).poll();
                    }
                    // An empty queue makes the factory create a new holder. Either way the holder
                    // is recorded in the second map before use.
                    if (resource == null) {
                        resource = ((ResourceFactory) resourcePool.third).create();
                        Logger2.info("C-ResourcePool", "new resource created used[%s]", ((Map) resourcePool.second).size());
                    }

                    synchronized (resourcePool) {
                        ((Map) resourcePool.second).put(resource.hashCode(), resource);
                    }

                    Logger2.log("C-ResourcePool", "acquire()=%s poolSize[%s] used[%s]", 0, false, true, ((Queue) resourcePool.first).size(), ((Map) resourcePool.second).size());
                    TimeSlotViewHolder holder = (TimeSlotViewHolder) resource;

                    holder.timeSlot = timeSlot;
                    timeslots.add(holder);
                }

                // Binding is not done here but scheduled as a separate mode 1 runnable that
                // carries the same view and day.
                StateHolder.execute(new ConventionTimelineRunnable(view, timeslots, dayData, 1));
                break;

            default:
                view = conventionView;
                dayData = this.dayData;

                for (TimeSlotViewHolder holder : (List<TimeSlotViewHolder>) this.timeSlots) {
                    BelsatroTimeSlotData timeSlot = holder.timeSlot;

                    if (timeSlot == null)
                        continue;

                    // Sizing needs the day's start. With a null dayData the holder is neither
                    // bound nor sized and only gets setActive.
                    if (dayData != null) {
                        holder.bindTimeSlot(timeSlot, null, null);
                        long period = timeSlot.getEnd().getTime() - timeSlot.getStart().getTime();
                        Calendar start = Calendar.getInstance();
                        start.setTime(timeSlot.getStart());

                        Calendar dayStart = Calendar.getInstance();
                        dayStart.setTime(dayData.getStart());

                        // Both start times become minutes since midnight, ignoring the date. For
                        // example, a day starting 09:30 gives 570 and a slot at 11:00 gives 660,
                        // so diff is 90.
                        int dayStartUnit = (int) (TimeUnit.HOURS.toMinutes(dayStart.get(Calendar.HOUR_OF_DAY)) + dayStart.get(Calendar.MINUTE));
                        int unit = (int) (TimeUnit.HOURS.toMinutes(start.get(Calendar.HOUR_OF_DAY)) + start.get(Calendar.MINUTE));

                        int diff = unit - dayStartUnit;

                        // A slot earlier on the clock than the day's start is taken as after
                        // midnight. A day at 22:00 (1320) and a slot at 01:00 (60) give -1260,
                        // plus 1440 is 180.
                        if (diff < 0)
                            diff += (24 * 60); //Add a day

                        // retryCount gets ONE_DP_PX plus SEVEN_DP_PX per minute from the day
                        // start. A diff of 90 gives ONE_DP_PX + 90 * SEVEN_DP_PX.
                        holder.retryCount = BelsatroConventionView.ONE_DP_PX + (BelsatroConventionView.SEVEN_DP_PX * diff);
                        // The length is truncated to whole minutes, times SEVEN_DP_PX, minus
                        // ONE_DP_PX, and becomes the card width set below. A 45-minute slot gets
                        // 45 * SEVEN_DP_PX - ONE_DP_PX.
                        holder.lastState = (int) (TimeUnit.MILLISECONDS.toMinutes(period) * BelsatroConventionView.SEVEN_DP_PX) - BelsatroConventionView.ONE_DP_PX;

                        BelsatroUtil.view(holder.itemView).setViewWidth(holder.lastState);

                        int paddings = BelsatroUtil.view().dpToPx(8.0F);
                        // Title and description are capped at the smaller of the card width and
                        // TIMELINE_SPAN_PX less 8dp of padding. The time label gets 26dp less
                        // again, which makes room for icons.
                        int maxTitleWidth = Math.min(BelsatroConventionView.TIMELINE_SPAN_PX - paddings, holder.lastState);

                        holder.titleView.setMaxWidth(maxTitleWidth);
                        holder.descriptionView.setMaxWidth(maxTitleWidth);

                        int iconsWidth = BelsatroUtil.view().dpToPx(26.0F);
                        maxTitleWidth -= iconsWidth;
                        holder.timeView.setMaxWidth(maxTitleWidth);
                    }

                    holder.setActive(view.favouritesOnly);
                }

                // Holders from the previous layout are removed from itemContainer if still
                // attached, before eventItems is replaced by the new list.
                for (TimeSlotViewHolder child : (List<TimeSlotViewHolder>) view.visibleItems) {
                    if (child.itemView.getParent() != null)
                        view.itemContainer.removeView(child.itemView);
                }

                view.eventItems = this.timeSlots;
                view.endTask("task_timeline_load");
                view.checkLoadingState();
                break;
        }
    }
}
