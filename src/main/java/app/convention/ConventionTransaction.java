/*
 * Bundles several callbacks for the convention view in one class. As a Realm transaction it clears
 * the loaded convention's internal update time. As a BelsatroTransaction, mode 2 loads unmanaged
 * copies of the selected day's time slots, and other modes report whether any slot is stored for
 * the convention. As a result listener, mode 3 rebuilds the list adapter with day or venue headers
 * and scrolls near the first upcoming slot. Other modes choose between a server fetch and a local
 * load. It also inflates time slot holders and relays scroll and update events.
 */
package app.convention;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import callback.ResourceFactory;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.convention.BelsatroConventionListView;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.sorting.SortComparator;
import app.firebasesync.UpdateListener;
import util.StringUtils;

public final class ConventionTransaction implements ResourceFactory, NestedScrollView.OnScrollChangeListener,
        BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener, UpdateListener, Realm.Transaction {
    /**
     * Only runTransaction (2 against any other) and onTransactionResult (3 against any other) read
     * the mode; the remaining callbacks ignore it.
     */
    public final int mode;
    public final BelsatroConventionView convention;

    public ConventionTransaction(BelsatroConventionView convention, int mode) {
        this.mode = mode;
        this.convention = convention;
    }

    // Realm.Transaction
    @Override
    public final void execute(Realm realm) {
        // Clear the update time of the loaded convention, if any
        if (convention.convention != null) {
            // Runs only when a convention is loaded, and sets its internal update time to null.
            convention.convention.setInternalUpdateTime(null);
            realm.copyFromRealm(convention.convention);
        }
    }

    // BelsatroRealmHelper.BelsatroTransaction
    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroConventionView view = convention;
        switch (mode) {
            case 2:
                // view.convention and view.selectedDay must both be non-null, as their keys are
                // read directly to match conventionKey and dayId.
                final RealmResults<BelsatroTimeSlotData> timeSlots = realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", view.convention.getKey()).equalTo("dayId", view.selectedDay.getId()).findAll();

                // copyFromRealm returns unmanaged objects, so the list stays usable after the
                // transaction closes.
                return timeSlots != null ? realm.copyFromRealm(timeSlots) : null;
            default:
                // With no convention loaded this returns false. Otherwise it says whether at least
                // one slot is stored under the convention's key.
                return view.convention == null ? false : realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", view.convention.getKey()).count() > 0;
        }
    }

    // BelsatroRealmHelper.TransactionResultListener
    @SuppressWarnings("unchecked") // Result of the transaction
    @Override
    public final void onTransactionResult(Object result) {
        BelsatroConventionView view = convention;
        switch (mode) {
            default:
                Boolean hasTimeSlots = (Boolean) result;

                // A fetch is needed when the result is null or false. It is also needed when
                // shouldUpdate returns true for the internal update time with a seven-day interval
                // (604800000 ms).
                boolean loadFromServer = hasTimeSlots == null || !hasTimeSlots || (view.convention != null && BelsatroUtil.time().shouldUpdate(view.convention.getInternalUpdateTime(), TimeUnit.DAYS.toMillis(7)));

                if (loadFromServer) {
                    view.fetchTimeslots(null);
                } else {
                    // With usable local data, the fetch task is ended and the visible mode loads
                    // from the database: the list when it is shown, otherwise the timeline.
                    view.endTask("task_fetch_timeslots");

                    if (view.listView.getVisibility() == View.VISIBLE) {
                        view.loadListTimeslots();
                    } else {
                        view.loadTimeline();
                    }
                }
                break;
            case 3:
                List<BelsatroTimeSlotData> data = (List<BelsatroTimeSlotData>) result;

                // A null result skips the rebuild, but the info popup is still updated and the
                // list task is still ended below.
                if (data != null) {
                    BelsatroConventionListView listView = view.listView;
                    TimeSlotAdapter adapter = listView.adapter;
                    adapter.clearItems();
                    adapter.clearHeaders();

                    List<BelsatroTimeSlotData> timeSlots = new ArrayList<>();

                    SortComparator comparator = listView.headerDecoration;
                    // The header decoration serves as the comparator. In venue order each venue's
                    // group is sorted again and the groups are joined in the adapter's venues
                    // order, so a slot whose venue is not in that list is left out.
                    Collections.sort(data, comparator);

                    if ("order_venue".equals(listView.orderKey)) {
                        for (BelsatroVenueData venue : (ArrayList<BelsatroVenueData>) adapter.venues) {
                            List<BelsatroTimeSlotData> temp = new ArrayList<>();
                            String venueKey = venue.getId();

                            for (BelsatroTimeSlotData timeSlot : data) {
                                if (timeSlot.getVenueID().equals(venueKey)) {
                                    temp.add(timeSlot);
                                }
                            }

                            Collections.sort(temp, comparator);
                            timeSlots.addAll(temp);
                        }
                    } else {
                        timeSlots.addAll(data);
                    }

                    // nowSlot stays 0 until a slot starting after now is added. The first such
                    // slot sets it to the item count after that slot was added.
                    int nowSlot = 0;
                    // Holds venue ids or day ids depending on the order, so only the first slot of
                    // each id can bring a header.
                    Set<String> dayIds = new HashSet<>();

                    boolean byVenue = "order_venue".equals(listView.orderKey);
                    Calendar now = BelsatroUtil.time().getCalendarNow();

                    for (BelsatroTimeSlotData timeslot : timeSlots) {
                        String dayId = null;
                        View header = null;

                        if (byVenue) {
                            dayId = timeslot.getVenueID();

                            if (!dayIds.contains(dayId)) {
                                dayIds.add(dayId);
                                String venueKey = timeslot.getVenueID();
                                BelsatroVenueData venue = (BelsatroVenueData) adapter.venuesById.get(venueKey);

                                if (venue != null) {
                                    // -1 as an ARGB int is opaque white. It is used unless the
                                    // venue style gives a non-empty background color.
                                    int color = -1;
                                    BelsatroStyle style = venue.getStyle();

                                    if (style != null && !StringUtils.isEmpty(style.getBgColor())) {
                                        String bgColor = style.getBgColor();
                                        color = BelsatroUtil.color().hexToColor(bgColor);
                                    }

                                    header = LayoutInflater.from(listView.getContext()).inflate(2131558460, listView, false);
                                    header.setBackgroundColor(color);
                                    TextView title = header.findViewById(R.id.belsatro_live_text_title);

                                    BelsatroUtil.text(title)
                                            .html(venue.getTitle());
                                }
                            }
                        } else {
                            dayId = timeslot.getDayId();

                            if (!dayIds.contains(dayId)) {
                                dayIds.add(dayId);
                                String timeslotDayKey = timeslot.getDayId();
                                BelsatroConventionDayData day = (BelsatroConventionDayData) listView.daysById.get(timeslotDayKey);

                                // An id with no entry in daysById is still marked as seen, so that
                                // group gets no header at all. The venue branch above works the
                                // same way.
                                if (day != null) {
                                    String dayOfWeek = BelsatroUtil.time().formatDayOfWeek(day.getStart());
                                    String date = BelsatroUtil.time().formatDate(day.getStart());
                                    String title = dayOfWeek + " " + date;
                                    header = LayoutInflater.from(listView.getContext()).inflate(2131558460, listView, false);
                                    header.setBackgroundColor(-1);
                                    TextView titleView = header.findViewById(R.id.belsatro_live_text_title);
                                    titleView.setText(title);
                                }
                            }
                        }

                        if (header != null) {
                            // The header goes at the current item count, just before the slot it
                            // introduces, keyed by the group id.
                            adapter.insertHeader(adapter.items.size(), header, dayId, -42);
                        }

                        adapter.addItem(timeslot, timeslot.getKey());

                        // Only time order looks for the current time. If the third added slot is
                        // the first to start after now, nowSlot becomes 3.
                        if (nowSlot == 0 && "order_time".equals(listView.orderKey)) {
                            Calendar startDate = Calendar.getInstance();
                            startDate.setTime(timeslot.getStart());

                            if (startDate.after(now)) {
                                nowSlot = adapter.items.size();
                                Logger2.log("C-ConventionList", "ts[%s] start[%s] scrollTo[%s]", 0, false, timeslot.getTitle(), timeslot.getStart().toLocaleString(), nowSlot);
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // Up to three rows before that position stay above it: nowSlot 3 targets
                    // position 0 and nowSlot 10 targets position 7. With no upcoming slot the list
                    // goes to the top.
                    if (nowSlot > 0) {
                        int rowPadding = 3;
                        listView.layoutManager.scrollToPositionWithOffset(Math.max(nowSlot - rowPadding, 0), 0);
                    } else {
                        listView.layoutManager.scrollToPosition(0);
                    }
                }

                // The info popup shows only in favourites-only mode when nothing was loaded,
                // meaning a null or empty result.
                view.setInfoPopupVisible(view.favouritesOnly && (data == null || data.isEmpty()));
                view.endTask("task_list_timeslots");
                break;
        }
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Vertical scrolling recomputes visible items with null, where the horizontal listener
        // passes its x offset.
        convention.updateVisibleItems(null);
    }

    // ResourceFactory
    @Override
    public final Object create() {
        BelsatroConventionView view = convention;
        ViewGroup container = null;
        // The card is inflated without a parent and not attached, so whoever takes the holder can
        // add it to a container later.
        View card = LayoutInflater.from(view.getContext()).inflate(2131558522, container, false);

        return new TimeSlotViewHolder(card);
    }

    @Override
    public final void onUpdate() {
        // Every update notification refreshes the view through updateContent.
        convention.updateContent();
    }
}
