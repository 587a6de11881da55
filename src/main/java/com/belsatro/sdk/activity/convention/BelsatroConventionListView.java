/*
 * Hosts a vertical RecyclerView of convention time slots backed by a TimeSlotAdapter, with a
 * sticky header frame inflated alongside it. The view and its adapter share the sort key: setOrder
 * writes it to both and resets the sticky header, while setSearch switches the adapter's compact
 * flag.
 */
package com.belsatro.sdk.activity.convention;

import app.convention.TimeSlotAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.HashMap;

import app.sorting.SortComparator;

/**
 * View that displays the ordered convention list with a sticky header frame.
 */
public class BelsatroConventionListView extends FrameLayout {

    public static final int DEFAULT_VALUE;

    public final TimeSlotAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public final BelsatroStickyHeaderFrame headerFrame;
    public final SortComparator headerDecoration;

    public final HashMap<Long, Integer> sectionMap;
    public String orderKey;
    /** The convention's days by id, for the day headers of the list. */
    public final HashMap daysById = new HashMap();

    static {
        DEFAULT_VALUE = 0;
    }

    public BelsatroConventionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new TimeSlotAdapter();
        sectionMap = new HashMap<>();
        // The list starts ordered by time until setOrder changes the key.
        orderKey = "order_time";
        headerDecoration = new SortComparator(6);

        LayoutInflater.from(context).inflate(2131558461, this, true);

        headerFrame = findViewById(2131362342);

        RecyclerView recyclerView = findViewById(2131362341);
        // With no item animator, adapter updates redraw without move or fade animations.
        recyclerView.setItemAnimator(null);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void setSearch(boolean isSearch) {
        adapter.compact = isSearch;
    }

    public void setOrder(String orderKey) {
        // The sticky header is released and its position reset to -1 before the sort key changes,
        // because that position refers to the list in its previous order.
        headerFrame.unStickHeader(headerFrame.stickyPosition);
        headerFrame.stickyPosition = -1;
        this.orderKey = orderKey;
        adapter.sortMode = orderKey;
    }
}
