/*
 * Receives results for the convention view, using the mode fixed at construction. Mode 0 takes a
 * search term and rebuilds the time slot list for it. Every other mode casts the result to a
 * BelsatroConventionDayData and selects that day.
 */
package app.convention;

import android.view.View;

import app.ui.util.ResultCallback;

import com.belsatro.sdk.activity.convention.BelsatroConventionListView;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;

import util.StringUtils;

public final class ConventionResultCallback implements ResultCallback {
    public final int mode;
    public final BelsatroConventionView conventionView;

    public ConventionResultCallback(BelsatroConventionView conventionView, int mode) {
        this.mode = mode;
        this.conventionView = conventionView;
    }

    @Override
    public final void onResult(Object data) {
        BelsatroConventionView view = conventionView;
        switch (mode) {
            case 0:
                view.searchTerm = (String) data;

                // While a term is set, every day header's divider is hidden. A null or empty term
                // instead lets updateDays redraw the headers.
                if (!StringUtils.isEmpty(view.searchTerm)) {
                    for (DayHeaderViewHolder holder : (java.util.Collection<DayHeaderViewHolder>) view.dayViews.values()) {
                        View divider = holder.divider;
                        divider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    view.updateDays();
                }

                view.listView.setSearch(!StringUtils.isEmpty(view.searchTerm));
                BelsatroConventionListView listView = view.listView;
                BelsatroStickyHeaderFrame stickyHeaderFrame = listView.headerFrame;
                // Before the reload, the stuck header is released, its position is reset to -1,
                // and the adapter is emptied and notified. This way no old row or pinned header
                // remains while the search results load.
                stickyHeaderFrame.unStickHeader(stickyHeaderFrame.stickyPosition);
                stickyHeaderFrame.stickyPosition = -1;
                TimeSlotAdapter adapter = listView.adapter;
                adapter.clearItems();
                adapter.clearHeaders();
                adapter.notifyDataSetChanged();
                view.loadListTimeslots();

                // listHiddenBySearch is consumed once: when it is set it is only cleared.
                // Otherwise the list is shown if hidden and the loading state is checked.
                if (view.listHiddenBySearch) {
                    view.listHiddenBySearch = false;
                } else {
                    if (view.listView.getVisibility() != View.VISIBLE) {
                        view.setListVisible(true);
                    }
                    view.checkLoadingState();
                }
                break;

            default:
                view.selectDay((BelsatroConventionDayData) data);
                break;
        }
    }
}
