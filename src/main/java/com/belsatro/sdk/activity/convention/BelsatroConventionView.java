/*
 * Shows a convention schedule as a horizontal timeline with one row per venue, a day picker,
 * quarter-hour time labels and a "now" line, plus a list mode with time or venue ordering, a
 * favourites filter, search, an info popup and a sliding notification-settings card. setConvention
 * clears pending tasks and picks today's day (or the first day) through selectDay. selectDay then
 * calls updateContent, which builds day chips, venue rows and time labels, registers named tasks
 * in the TaskWaiter and starts Realm reads and a timeslot fetch. checkLoadingState re-checks those
 * tasks until all are done, then hides the loading view, scrolls once to the current time and lets
 * updateVisibleItems attach only the timeslot views near the viewport. List order, list visibility
 * and the favourites flag are kept in SDK preferences and read back by applySettings.
 */
package com.belsatro.sdk.activity.convention;

import app.core.StateHolder;

import app.convention.ConventionMessageHandler;
import app.convention.ConventionTask;
import app.convention.ConventionTransaction;
import app.convention.ConventionClickListener;
import app.convention.ConventionResultCallback;
import app.convention.TimeSlotAdapter;
import app.convention.DayHeaderViewHolder;
import app.convention.TimeSlotViewHolder;
import app.convention.ListItemHolder;
import app.convention.MarginAnimationListener;
import app.convention.ConventionScrollListener;
import app.convention.ConventionTimelineRunnable;

import app.lifecycle.LifecycleAwareView;

import app.event.dispatch.MessageBus;

import app.firebasesync.ConventionSync;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import logging.Logger2;

import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.service.web.request.convention.FetchConventionTimeslots;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.KeyboardHelper;
import com.belsatro.sdk.util.engine.SimpleTextUtilEngine;
import com.belsatro.sdk.util.scroll.BelsatroHorizontalScrollView;
import com.belsatro.sdk.util.view.popup.BelsatroPopupCardView;

import belsatro.sdk.core.BelsatroSdk;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tasks.IndexedRunnable;

import data.loader.StyleableIds;

import app.auth.ui.ContentClickListener;

import org.json.JSONObject;

import app.insets.LeftMarginUpdater;

import app.callback.CallbackDispatcher;
import app.callback.CallbackAction;
import app.callback.TimedTransaction;
import app.callback.ColorUtils;


import app.view.ScrollVisibilityListener;

import app.ui.util.HideOnEndListener;

import util.StringUtils;

import app.task.TaskWaiter;

import app.concurrent.TaskCallable;

/**
 * Lifecycle-aware: onResume registers the MessageBus listener and restarts the time-indicator
 * refresh, and onPause removes the listener and cancels that refresh.
 */
public class BelsatroConventionView extends LifecycleAwareView {

    /**
     * Fields and collections are set up before the layout is inflated, and views are found before
     * applySettings, because applySettings already reads listView, the order buttons and the
     * favourite button.
     */
    public BelsatroConventionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Superclass fields are reset here before initLifecycle runs, so the tag is only what the
        // styled attributes supply.
        lifecycleTag = null;
        isAttached = false;

        // attrs is null when the view is built from code; lifecycleTag then stays null.
        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.lifecycleViewAttrs, 0, 0);
            lifecycleTag = styledAttrs.getString(0);
            // The TypedArray must be recycled once its single value has been read.
            styledAttrs.recycle();
        }

        initLifecycle();
        // Left padding of the item container, also the base from which updateContent derives the
        // timeline start.
        startPadding = BelsatroSdk.getDimensionRes(2131165276);
        // Integer.MIN_VALUE is the sentinel that makes the next updateVisibleItems call rebuild
        // the visible set whatever the scroll distance.
        lastScrollX = Integer.MIN_VALUE;
        windowWidth = 500;
        venueViews = new HashMap<>();
        eventItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        dayViews = new HashMap<>();
        // Holds the named FutureTasks ("task_fetch_timeslots", "task_list_timeslots",
        // "task_timeline_load") that checkLoadingState waits on.
        taskWaiter = new TaskWaiter(11);
        searchTerm = "";
        hasScrolledToNow = false;
        listHiddenBySearch = false;
        favouritesOnly = false;
        // Registered on the MessageBus just below, removed in onPause and registered again in
        // onResume.
        updateListener = new ConventionMessageHandler(this, 0);
        venueLocation = new int[2];
        containerLocation = new int[2];
        // Both runnables are kept as fields so StateHolder.cancelScheduled can cancel the same
        // instance before it is posted again; a fresh instance each time could not be cancelled.
        loadingStateChecker = new ConventionTask(this, 0);
        timeIndicatorUpdater = new ConventionTask(this, 1);
        // first is the free queue and second the in-use map; onTimeslotsLoaded moves every map
        // value back into the queue.
        resourcePool = new StateHolder(new ConventionTransaction(this, 0), new java.util.ArrayDeque<>(), new HashMap<>(), 0);
        // The real window width, used by updateVisibleItems as the viewport width when it decides
        // which items to attach.
        windowWidth = BelsatroUtil.view().getWindowWidth(context);
        MessageBus.instance.addCallback(updateListener);

        // Inflated with attachToRoot true, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(context).inflate(2131558464, this, true);
        {
            topControls = findViewById(2131361981);
            itemContainer = findViewById(2131362365);

            timeIndicator = findViewById(2131362352);
            timelineScroll = findViewById(2131362356);
            {
                NestedScrollView verticalScrollView = findViewById(2131362369);
                // Vertical scroll changes of the venue area are passed to ConventionTransaction
                // with index 1.
                verticalScrollView.setOnScrollChangeListener(new ConventionTransaction(this, 1));
            }
            {
                timeLabels = findViewById(2131362372);
            }

            venueTitles = findViewById(2131362360);
            venueRows = findViewById(2131362375);

            headerScroll = findViewById(2131362373);
            // The header row is never scrolled by touch; checkLoadingState moves it with scrollTo
            // together with timelineScroll so labels stay aligned with the rows.
            headerScroll.setScrollingEnabled(false);

            titleBar = findViewById(2131362353);
            {
                dayScroll = findViewById(2131362355);
                dayContainer = findViewById(2131362354);
            }

            listView = findViewById(2131361978);
            loadingView = findViewById(2131362364);

            listToggleButton = findViewById(2131361977);
            // The ConventionClickListener instances differ only by their index argument, one index
            // from 0 to 7 per control.
            listToggleButton.setOnClickListener(new ConventionClickListener(this, 0));
            listContainer = findViewById(2131362361);

            orderTimeButton = findViewById(2131362362);
            orderTimeButton.setOnClickListener(new ConventionClickListener(this, 1));

            orderVenueButton = findViewById(2131362363);
            orderVenueButton.setOnClickListener(new ConventionClickListener(this, 2));

            favouriteButton = findViewById(2131362339);
            favouriteButton.setOnClickListener(new ConventionClickListener(this, 3));

            {
                searchView = findViewById(2131362371);
                // The search view's own button is hidden; searchButton in the top controls gets
                // its own listener instead.
                searchView.setShowSearchButton(false);
                searchView.setOnSearchListener(new ConventionResultCallback(this, 0));

                searchButton = findViewById(2131362350);
                searchButton.setOnClickListener(new ConventionClickListener(this, 4));

                infoToggleButton = findViewById(2131362343);
                infoToggleButton.setOnClickListener(new ConventionClickListener(this, 5));

                infoPopup = findViewById(2131362370);
                infoPopup.setTitle(BelsatroSdk.getStringRes(2131951755));
                infoPopup.setDescription(BelsatroSdk.getStringRes(2131951754));
                infoPopup.setButtonText(BelsatroSdk.getStringRes(2131951753));
                infoPopup.setOnClickListener(new ConventionClickListener(this, 6));
            }
            {
                dimOverlay = findViewById(2131362351);
                dimOverlay.setOnClickListener(new ConventionClickListener(this, 7));
                notificationCard = findViewById(2131362367);
                notificationSettings = findViewById(2131362368);
            }
        }

        // convention is still null here, so only resource defaults and saved preferences apply;
        // setConvention calls applySettings again once a convention arrives.
        applySettings();

        // View.setOnScrollChangeListener exists only from API 23; older devices get scroll changes
        // through the ViewTreeObserver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timelineScroll.setOnScrollChangeListener(new ConventionScrollListener(this));
        } else {
            timelineScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this, 1));
        }
    }

    /**
     * One dp and seven dp in pixels, computed once at class load; the timeline uses SEVEN_DP_PX
     * pixels per minute.
     */
    public static final int ONE_DP_PX = BelsatroUtil.view().dpToPx(1.0F);
    public static final int SEVEN_DP_PX = BelsatroUtil.view().dpToPx(7.0F);
    /**
     * Thirty-five minutes of timeline width; here it only appears in the smoothScrollTo log line
     * of checkLoadingState.
     */
    public static final int TIMELINE_SPAN_PX = SEVEN_DP_PX * 35;

    public final int startPadding;
    public int lastScrollX;
    public int windowWidth;

    public final ConventionMessageHandler updateListener;

    public final StateHolder resourcePool;
    /**
     * Venue id to ListItemHolder (timeline row plus title view); updateContent adds and removes
     * entries as venues change.
     */
    public final HashMap venueViews;
    /**
     * Day id to DayHeaderViewHolder, filled by updateDays so each chip is inflated once.
     */
    public final HashMap dayViews;
    /**
     * Subset of eventItems inside the current scroll window, rebuilt by updateVisibleItems.
     */
    public final ArrayList visibleItems;

    public final LinearLayoutCompat topControls;
    public final FrameLayout itemContainer;
    public final HorizontalScrollView timelineScroll;
    public final ViewGroup timeLabels;
    public final LinearLayout venueRows;
    public final ViewGroup venueTitles;
    public final HorizontalScrollView dayScroll;
    public final View titleBar;
    public final BelsatroConventionListView listView;
    public final View loadingView;
    public final BelsatroSearchView searchView;
    public final BelsatroHorizontalScrollView headerScroll;
    public final View timeIndicator;
    public final View listContainer;
    public final Button orderTimeButton;
    public final Button orderVenueButton;
    public final ImageButton listToggleButton;
    public final ImageButton favouriteButton;
    public final ImageButton searchButton;
    public final ImageButton infoToggleButton;
    public final LinearLayoutCompat dayContainer;
    public final BelsatroPopupCardView infoPopup;
    public final View dimOverlay;
    public final CardView notificationCard;
    public final ConventionNotificationSettingsView notificationSettings;

    public final TaskWaiter taskWaiter;

    /**
     * Timeline TimeSlotViewHolders; updateVisibleItems uses retryCount as an item's left pixel
     * offset and lastState as its width.
     */
    public List eventItems;
    public String searchTerm;

    /**
     * Makes the automatic scroll to the now line happen once; nothing in this view sets it back to
     * false.
     */
    public boolean hasScrolledToNow;
    /**
     * Set when search is closed with a term while the list is hidden.
     */
    public boolean listHiddenBySearch;
    public boolean favouritesOnly;

    /**
     * Set at the start of updateContent so checkLoadingState can log the total loading time.
     */
    public long loadingStartTime;

    public ConventionSync conventionSync;

    /**
     * Key the current conventionSync was created for; updateContent compares it to detect a
     * convention change.
     */
    private String conventionSyncKey;

    /**
     * The sync connection is ended with the same lifecycle owner it was started with before the
     * superclass handles destruction.
     */
    @Override
    public void setOnDestroy(Runnable runnable) {
        if (conventionSync != null) {
            conventionSync.onDestroy(getLifecycleOwner());
        }
        super.setOnDestroy(runnable);

    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        log("Observer: onResume()");

        // The first onResume can come from the super constructor, before the listener exists;
        // the constructor registers it then.
        if (updateListener != null) MessageBus.instance.addCallback(updateListener);
        // Also re-posts timeIndicatorUpdater, so the 5-second refresh starts again after a pause.
        updateTimeIndicator();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        log("Observer: onPause()");

        // The listener is removed while paused and registered again in onResume.
        MessageBus.instance.removeCallback(updateListener);
        // Stops the indicator refresh while paused; onResume starts it again through
        // updateTimeIndicator.
        StateHolder.cancelScheduled(timeIndicatorUpdater);
    }

    /**
     * Null until setConvention; most loading methods return early while it is null.
     */
    public BelsatroConventionData convention;

    /**
     * Reused buffers for getLocationOnScreen, so positioning many timeslot items allocates no
     * arrays.
     */
    public final int[] venueLocation;
    public final int[] containerLocation;

    public final ConventionTask loadingStateChecker;

    public final ConventionTask timeIndicatorUpdater;

    /**
     * Precedence differs per setting: list order is resource default, then saved preference, then
     * the convention JSON, which wins; list-open is resource, then JSON, and the saved preference
     * overrides both; the toolbar flag is resource, then JSON. Example: preference "order_venue"
     * with JSON list_default_mode "order_time" gives time order. optBoolean and optString return
     * the fallback when a key is missing.
     */
    public final void applySettings() {
        boolean isToolBarEnabled = BelsatroSdk.getBooleanRes(2131034120);
        boolean openList = BelsatroSdk.getBooleanRes(2131034118);

        String string = BelsatroSdk.getStringRes(2131951751);
        String listOrder = BelsatroSdk.instance.preferences.getString("belsatro_preference_convention_list_order", string);

        BelsatroConventionData conventionView = convention;
        if (conventionView != null) {
            BelsatroCustomData customData = conventionView.getCustomData();
            if (customData != null) {
                JSONObject json = customData.getJSON();
                if (json != null) {
                    openList = json.optBoolean("is_list_open_default", openList);
                    isToolBarEnabled = json.optBoolean("is_top_controls_enabled", isToolBarEnabled);
                    listOrder = json.optString("list_default_mode", listOrder);
                }
            }
        }

        //Set ordering
        if (!StringUtils.isEmpty(listOrder)) {
            listView.setOrder(listOrder);

            // The disabled button marks the active order; any value other than "order_time"
            // enables the time button, while the raw string is still passed to listView.
            if ("order_time".equals(listOrder)) {
                orderVenueButton.setEnabled(true);
                orderTimeButton.setEnabled(false);
            } else {
                orderVenueButton.setEnabled(false);
                orderTimeButton.setEnabled(true);
            }
        } else {
            selectOrder(orderVenueButton);
        }

        //Set toolbar visibility
        topControls.setVisibility(isToolBarEnabled ? VISIBLE : GONE);

        //Set favourites button state
        favouritesOnly = BelsatroSdk.instance.preferences.getBoolean("belsatro_preference_convention_is_favourites_only", false);
        if (favouritesOnly) {
            favouriteButton.setImageResource(2131230893);
        } else {
            favouriteButton.setImageResource(2131230897);
        }

        //Set toggle check state
        boolean isListOpen = BelsatroSdk.instance.preferences.getBoolean("belsatro_preference_convention_is_list", openList);
        // setListVisible returns early when the list already has that state, so this may change
        // nothing.
        setListVisible(isListOpen);
    }

    /**
     * Static helper for the favourite button. It flips and saves the flag, swaps the icon, reloads
     * the list if it is showing, otherwise empties the adapter so a stale list is not shown later,
     * updates every timeline item and re-checks loading.
     */
    public static void toggleFavouritesOnly(BelsatroConventionView view) {
        boolean isListVisible = false;
        view.setInfoPopupVisible(false);

        // ^= true flips the field and the assignment keeps the new value in a local.
        boolean favouritesOnly = view.favouritesOnly ^= true;
        BelsatroSdk.instance.preferences.putBoolean("belsatro_preference_convention_is_favourites_only", favouritesOnly);

        if (view.listView.getVisibility() == VISIBLE) {
            isListVisible = true;
        }

        if (view.favouritesOnly) {
            view.favouriteButton.setImageResource(2131230893);
        } else {
            view.favouriteButton.setImageResource(2131230897);
        }

        if (isListVisible) {
            view.loadListTimeslots();
        } else {
            BelsatroConventionListView listView = view.listView;
            BelsatroStickyHeaderFrame headerFrame = listView.headerFrame;
            // The current sticky header is released before the position is reset to -1, which
            // marks no sticky header.
            headerFrame.unStickHeader(headerFrame.stickyPosition);
            headerFrame.stickyPosition = -1;

            TimeSlotAdapter adapter = listView.adapter;
            adapter.clearItems();
            adapter.clearHeaders();
            adapter.notifyDataSetChanged();
        }

        // Every timeline item gets the new flag, whether attached or not.
        for (TimeSlotViewHolder timeSlotHolder : (List<TimeSlotViewHolder>) view.eventItems) {
            timeSlotHolder.setActive(view.favouritesOnly);
        }

        // loadListTimeslots may have registered a new task, so loading is re-evaluated and the
        // loading view shown while it runs.
        view.checkLoadingState();
    }

    /**
     * Result of a timeslot request; requestStart is used only to log the elapsed time.
     */
    public static void onTimeslotsLoaded(BelsatroConventionView view, long requestStart, List data) {
        Logger2.info("ConventionView", "Convention Timeslots[%s] loaded [%s]", (data != null) ? data.size() : 0, BelsatroUtil.time().logTimeFrom(requestStart));

        // A null result is logged and the pending fetch task is finished, so the loading state
        // does not wait for it.
        if (data == null) {
            Logger2.error("ConventionView", "No timeslot data");
            view.endTask("task_fetch_timeslots");
            view.checkLoadingState();
        } else {
            // The selected day is read now, on the callback, and handed to the background runnable
            // with the data.
            BelsatroConventionDayData day = view.getSelectedDay();
            Logger2.debug("ConventionView", "timeSlot count: %d", data.size());

            StateHolder resourcePool = view.resourcePool;
            // The move from the in-use map to the free queue and the clear happen under one lock,
            // so no entry is in both at once.
            synchronized (resourcePool) {
                ((Queue) resourcePool.first).addAll(((Map) resourcePool.second).values());
                ((Map) resourcePool.second).clear();
            }
            Logger2.debug("C-ResourcePool", "releaseAll() poolSize[%s]", ((Queue) resourcePool.first).size());

            // Building the timeline from the data runs through StateHolder.executeInBackground.
            StateHolder.executeInBackground(new ConventionTimelineRunnable(view, data, day, 0));
        }
    }

    /**
     * Loading gate: checks every registered task and, when all are done, finishes the screen;
     * otherwise it shows the loading view and posts itself again after 300 ms until the TaskWaiter
     * reports expiry.
     */
    public final void checkLoadingState() {
        BelsatroConventionData convention = this.convention;
        if (convention == null) {
            return;
        }

        // Each call cancels the pending checker first, so calls from several places do not stack
        // up repeated checks.
        StateHolder.cancelScheduled(loadingStateChecker);

        boolean isAllTasksCompleted = true;

        TaskWaiter taskWaiter = this.taskWaiter;
        // Keys and values are read while holding the task map's lock, the same lock setConvention
        // takes to cancel and clear.
        synchronized ((Map) taskWaiter.tasks) {
            Set taskKeys = ((Map) taskWaiter.tasks).keySet();
            for (Iterator iterator = taskKeys.iterator(); iterator.hasNext(); ) {
                String taskName = (String) iterator.next();

                FutureTask task = (FutureTask) ((Map) taskWaiter.tasks).get(taskName);

                // Only a task that is not done sets the flag to false; a null entry or a cancelled
                // task is logged but counts as completed.
                if (task == null) {
                    Logger2.error("C-TaskWaiter", "task[%s] is null", taskName);
                } else if (!task.isDone()) {
                    Logger2.log("C-TaskWaiter", "task[%s] not done", 0, false, taskName);
                    isAllTasksCompleted = false;
                } else if (task.isCancelled()) {
                    Logger2.error("C-TaskWaiter", "task[%s] is canceled", taskName);
                } else {
                    Logger2.info("C-TaskWaiter", "task[%s] is done", taskName);
                }
            }
        }

        Logger2.log("C-TaskWaiter", "isAllTasksCompleted: %s", 0, false, isAllTasksCompleted);

        if (isAllTasksCompleted) {
            Logger2.info("ConventionView", "checkLoadingState: all tasks completed");

            // The header row belongs to the timeline, so it is shown only while the list is
            // hidden.
            headerScroll.setVisibility(listView.getVisibility() == VISIBLE ? GONE : VISIBLE);

            //Scroll to now
            if (!hasScrolledToNow && timeIndicator.getVisibility() == VISIBLE) {
                ViewGroup.MarginLayoutParams indicatorParams = (ViewGroup.MarginLayoutParams) timeIndicator.getLayoutParams();
                int nowPos = indicatorParams.leftMargin;
                Logger2.log("ConventionView", "smoothScrollTo(%s): %s", 0, false, timelineScroll.isSmoothScrollingEnabled(), nowPos + TIMELINE_SPAN_PX);

                nowPos -= (SEVEN_DP_PX * 15);
                timelineScroll.scrollTo(nowPos, 0);
                headerScroll.scrollTo(nowPos, 0);
                // Reset in both branches so updateVisibleItems(null) below rebuilds the visible
                // items for the new position.
                lastScrollX = Integer.MIN_VALUE;
                hasScrolledToNow = true;
            } else {
                lastScrollX = Integer.MIN_VALUE;
            }

            loadingView.setVisibility(GONE);

            updateVisibleItems(null);
            // A ConventionTask with index 2 runs 150 ms after loading completes.
            StateHolder.postDelayed(new ConventionTask(this, 2), 150L);

            Logger2.log("ConventionView", "totalLoadingTime: %s", 0, false, BelsatroUtil.time().logTimeFrom(loadingStartTime));
        } else {
            Logger2.error("ConventionView", "checkLoadingState: some tasks not completed");

            // Once the waiter reports expiry no re-check is posted, so the loading view stays
            // until another call to this method.
            if (!taskWaiter.isExpired()) {
                StateHolder.postDelayed(loadingStateChecker, 300L);
            }

            // Before the first scroll to now, the header is hidden while loading.
            if (!hasScrolledToNow) {
                headerScroll.setVisibility(GONE);
            }

            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Running the FutureTask makes it done, which is what checkLoadingState waits for; a name with
     * no task is only logged.
     */
    public final void endTask(String taskName) {
        FutureTask task = taskWaiter.getTask(taskName);
        if (task != null) {
            task.run();
        }
        Logger2.info("ConventionView", "endTask[%s]", taskName);
    }

    /** Scrolls the day bar so that the day chip at this index comes into view. */
    public final void scrollToDay(int dayIndex) {
        // getChildAt returns null for an index outside the children, and then nothing scrolls.
        View dayView = dayContainer.getChildAt(dayIndex);
        if (dayView != null) {
            dayScroll.smoothScrollTo(dayView.getLeft(), 0);
        }
    }

    public BelsatroConventionDayData selectedDay;

    /**
     * The request carries the convention key and requestKey; the start time is captured before
     * execute and passed with the request to its callback.
     */
    public final void fetchTimeslots(String requestKey) {
        if (convention == null) {
            return;
        }

        long reqTime = System.currentTimeMillis();
        FetchConventionTimeslots request = new FetchConventionTimeslots(convention.getKey(), requestKey);
        request.resultListener = new CallbackAction(this, request, reqTime, 1);
        request.execute();
    }

    /**
     * The task is registered before the async read starts, so a checkLoadingState call made in
     * between already counts it as pending.
     */
    public final void loadListTimeslots() {
        if (convention == null || selectedDay == null) {
            Logger2.error("ConventionView", "No selected day");
            return;
        }

        TaskWaiter taskWaiter = this.taskWaiter;
        taskWaiter.addTask(new FutureTask<>(new TaskCallable(0)), "task_list_timeslots");

        // Only the selected day's id is passed to the read dispatcher.
        String key = selectedDay.getId();

        BelsatroRealmHelper.read(new CallbackDispatcher(21, this, key)).onResult(new ConventionTransaction(this, 3))
                .runTransactionAsync();
    }

    /**
     * Same pattern as loadListTimeslots with the "task_timeline_load" task; requestTime goes to
     * the result callback.
     */
    public final void loadTimeline() {
        if (convention == null || selectedDay == null) {
            Logger2.error("ConventionView", "No selected day");
            return;
        }

        long requestTime = System.currentTimeMillis();

        TaskWaiter taskWaiter = this.taskWaiter;
        taskWaiter.addTask(new FutureTask<>(new TaskCallable(0)), "task_timeline_load");

        BelsatroRealmHelper.read(new ConventionTransaction(this, 2)).onResult(new TimedTransaction(this, 2, requestTime))
                .runTransactionAsync();
    }

    /**
     * Ignores a repeat selection of the same non-empty day id; otherwise stores the day, rebuilds
     * the content and posts a ConventionTask with index 3 after 100 ms. A null day is stored too,
     * and updateContent then logs that the day is null.
     */
    public final void selectDay(BelsatroConventionDayData day) {
        String dayKey = (day != null) ? day.getId() : null;
        BelsatroConventionDayData currentDay = this.selectedDay;

        if (currentDay != null) {
            String currentKey = currentDay.getId();

            // When the current id is empty the early return is skipped, so the same day is loaded
            // again.
            if (!StringUtils.isEmpty(currentKey)) {
                if (currentKey.equals(dayKey)) {
                    //Same day selected
                    Logger2.debug("ConventionView", "Same day selected");
                    return;
                }
            }
        }

        selectedDay = day;
        updateContent();

        StateHolder.postDelayed(new ConventionTask(this, 3), 100L);
    }

    /**
     * A view that is neither order button changes no state, but the list is still reloaded and
     * loading re-checked.
     */
    public final void selectOrder(View v) {
        if (orderTimeButton.equals(v)) {
            orderTimeButton.setEnabled(false);
            orderVenueButton.setEnabled(true);

            listView.setOrder("order_time");
            BelsatroSdk.instance.preferences.putString("belsatro_preference_convention_list_order", "order_time");
        } else if (orderVenueButton.equals(v)) {
            orderTimeButton.setEnabled(true);
            orderVenueButton.setEnabled(false);

            listView.setOrder("order_venue");
            BelsatroSdk.instance.preferences.putString("belsatro_preference_convention_list_order", "order_venue");
        }

        loadListTimeslots();
        checkLoadingState();
    }

    /**
     * The list view's visibility is the source of truth; calls that match it return without
     * touching anything.
     */
    public final void setListVisible(boolean visible) {
        int listVisibility = listView.getVisibility();
        boolean isListVisible = listVisibility == VISIBLE;

        if (visible == isListVisible) {
            return;
        }

        if (visible) {
            listToggleButton.setImageResource(2131230879);
            listView.setVisibility(VISIBLE);
            headerScroll.setVisibility(GONE);
            listContainer.setVisibility(VISIBLE);

            // While the list covers the timeline, the 5-second indicator refresh is stopped.
            StateHolder.cancelScheduled(timeIndicatorUpdater);
        } else {
            // Closing the list also closes search, which may set listHiddenBySearch.
            setSearchVisible(false);
            listToggleButton.setImageResource(2131230882);
            listView.setVisibility(GONE);
            headerScroll.setVisibility(VISIBLE);
            listContainer.setVisibility(GONE);

            // Restarts the now line and its periodic refresh for the timeline.
            updateTimeIndicator();
        }

        // Any real change of mode also hides the info popup.
        setInfoPopupVisible(false);
    }

    /**
     * Slides the notification card by animating its top margin between minus its height and 0 over
     * 300 ms, and fades the dim overlay alongside.
     */
    public final void showNotificationSettings(boolean show) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) notificationCard.getLayoutParams();
        int targetHeight = BelsatroUtil.view().getViewHeight(notificationCard);

        ValueAnimator valueAnimator = null;

        if (show) {
            notificationCard.setVisibility(VISIBLE);

            notificationSettings.updateControls();
            infoToggleButton.setImageResource(2131230885);

            int currentTopMargin = params.topMargin;

            // A zero margin starts from fully hidden; otherwise the animation continues from the
            // current margin. Example: height 400, shown part-way at -150, animates -150 to 0.
            int fromValue = (currentTopMargin == 0) ? -targetHeight : currentTopMargin;
            int toValue = 0;

            valueAnimator = ValueAnimator.ofInt(fromValue, toValue);
        } else {
            int visibility = notificationCard.getVisibility();

            // Hiding only animates when the card is visible; the overlay fade below still runs.
            if (visibility == VISIBLE) {
                infoToggleButton.setImageResource(2131230886);

                int fromValue = params.topMargin;
                int toValue = -targetHeight;

                valueAnimator = ValueAnimator.ofInt(fromValue, toValue);
            }
        }

        View view = dimOverlay;
        PropertyValuesHolder alphaAnimator = PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), show ? 1.0f : 0.0f);

        ObjectAnimator dimAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alphaAnimator);
        dimAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dimAnimator.setDuration(300L);

        if (show) {
            dimOverlay.setEnabled(true);
            dimOverlay.setVisibility(VISIBLE);
        } else {
            // The overlay stops taking clicks at once, while HideOnEndListener is attached to the
            // fade.
            dimOverlay.setEnabled(false);
            dimAnimator.addListener(new HideOnEndListener(dimOverlay));
        }

        dimAnimator.start();

        // valueAnimator stays null when hiding an already hidden card.
        if (valueAnimator != null) {
            MarginAnimationListener listener = new MarginAnimationListener(this, params, show, targetHeight);
            valueAnimator.addUpdateListener(listener);

            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(300L);
            valueAnimator.start();
        }
    }

    public final void setInfoPopupVisible(boolean visible) {
        // Cancels any running fade before another one starts.
        infoPopup.clearAnimation();

        if (visible) {
            infoPopup.setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            infoPopup.startAnimation(animation);
        } else if (infoPopup.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            animation.setAnimationListener(new HideOnEndListener(infoPopup));
            infoPopup.startAnimation(animation);
        }
    }

    public final void setSearchVisible(boolean visible) {
        // Search replaces the title bar, takes focus and opens the keyboard.
        if (visible) {
            searchButton.setImageResource(2131230892);
            searchView.setVisibility(VISIBLE);

            View editText = searchView.searchInput;
            editText.requestFocus();

            SimpleTextUtilEngine textUtil = BelsatroUtil.text();

            KeyboardHelper.setKeyboardVisible(textUtil, editText, true);

            titleBar.setVisibility(GONE);
        } else {
            titleBar.setVisibility(VISIBLE);

            searchButton.setImageResource(2131230891);
            searchView.setVisibility(GONE);

            // A non-empty term is cleared on close; if the list was hidden at that point,
            // listHiddenBySearch records it.
            if (!StringUtils.isEmpty(searchTerm)) {
                if (listView.getVisibility() == GONE) {
                    listHiddenBySearch = true;
                }

                searchView.setSearchTerm(null);
            }

            BelsatroSearchView searchView = this.searchView;

            SimpleTextUtilEngine textUtil = BelsatroUtil.text();

            KeyboardHelper.setKeyboardVisible(textUtil, searchView.searchInput, false);
        }
    }

    /**
     * Switching convention first cancels every registered task with interruption and empties the
     * map, so old work no longer keeps checkLoadingState waiting. A null convention stops there.
     */
    public final void setConvention(BelsatroConventionData convention) {

        TaskWaiter taskWaiter = this.taskWaiter;
        synchronized ((Map) taskWaiter.tasks) {
            Set keys = ((Map) taskWaiter.tasks).keySet();

            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                String taskName = (String) iterator.next();
                FutureTask task = (FutureTask) ((Map) taskWaiter.tasks).get(taskName);
                if (task != null) {
                    task.cancel(true);
                }
            }

            ((Map) taskWaiter.tasks).clear();
        }

        // True only on the change from no convention to one, the point where the convention JSON
        // can first feed applySettings.
        boolean tryLoad = this.convention == null && convention != null;
        this.convention = convention;

        Calendar today = BelsatroUtil.time().getCalendarNow();

        if (this.convention != null) {

            if (tryLoad) {
                applySettings();
            }

            // A day is picked only when none is selected yet; with a day already selected, this
            // method loads no content.
            if (selectedDay == null) {
                //Initial load
                BelsatroConventionData data = this.convention;
                if (data != null) {
                    //Set conventionKey for Notification Settings
                    notificationSettings.setConventionKey(data.getKey());
                }

                searchView.setSearchHints(this.convention.getSearchHelps());

                RealmList<BelsatroConventionDayData> days = this.convention.getDays();
                int dayIndex = -1;

                if (days != null && !days.isEmpty()) {
                    // The first day whose start falls on today's year and day of year is selected
                    // and its index posted after 300 ms. Example: days Fri, Sat, Sun with today
                    // Saturday gives index 1.
                    for (BelsatroConventionDayData dayData : days) {
                        ++dayIndex;

                        Calendar checkDay = Calendar.getInstance();
                        checkDay.setTime(dayData.getStart());

                        if (today.get(Calendar.YEAR) == checkDay.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == checkDay.get(Calendar.DAY_OF_YEAR)) {
                            selectDay(dayData);

                            StateHolder.postDelayed(new IndexedRunnable(this, dayIndex, 1), 300L);
                            return;
                        }
                    }

                    // No day matches today, so the first day is used; an empty or missing day list
                    // selects nothing.
                    selectDay(days.get(0));
                }
            }
        }
    }

    /**
     * Rebuilds the view for the selected day: sync connection, day chips, venue rows and titles,
     * adapter lookups, stale-row removal, the fetch task and Realm read, time labels, the now line
     * and its height, then the loading check.
     */
    public final void updateContent() {
        Logger2.log("ConventionView", "totalLoadingTime: loading started", 0, false);
        loadingStartTime = System.currentTimeMillis();

        BelsatroConventionData conventionView = convention;
        if (conventionView == null) {
            Logger2.error("ConventionView", "UpdateContent() conventionView: null");
            return;
        }

        // The sync is created for the current convention key and recreated when the key changes.
        if (conventionSync != null && !TextUtils.equals(conventionView.getKey(), conventionSyncKey)) {
            conventionSync.onDestroy(getLifecycleOwner());
            conventionSync = null;
        }
        if (conventionSync == null) {
            String key = conventionView.getKey();
            conventionSyncKey = key;

            conventionSync = new ConventionSync(key);
            conventionSync.startConnection(getLifecycleOwner());
            conventionSync.updateListener = new ConventionTransaction(this, 4);
        }

        // Day chips are built before the venues so their dividers reflect the selected day.
        updateDays();

        HashSet<String> venueKeys = new HashSet<String>();

        RealmList<BelsatroVenueData> venues = conventionView.getVenues();
        for (BelsatroVenueData venue : venues) {

            venueKeys.add(venue.getId());
            ListItemHolder scrollView = (ListItemHolder) venueViews.get(venue.getId());

            // Row and title are inflated once per venue id; later calls only refresh icon, text
            // and click target.
            if (scrollView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                View listItemView = inflater.inflate(2131558528, venueRows, false);
                View listTitleView = inflater.inflate(2131558459, venueTitles, false);
                scrollView = new ListItemHolder(listItemView, listTitleView);
                venueViews.put(venue.getId(), scrollView);
                venueRows.addView(listItemView);
                venueTitles.addView(scrollView.anchorView);
            }

            BelsatroUtil.image().getImageChooser(venue).into(scrollView.iconView);
            scrollView.labelView.setText(venue.getTitle());
            scrollView.hintView.setText(venue.getTitle());

            BelsatroNavigationData navigation = venue.getNavigation();
            String articleKey = venue.getArticleKey();

            View titleContainer = scrollView.badgeView;

            if (navigation != null) {
                ContentClickListener navClick = new ContentClickListener();
                navClick.bindNavigation(navigation);
                titleContainer.setOnClickListener(navClick);
            } else if (!StringUtils.isEmpty(articleKey)) {
                titleContainer.setOnClickListener(ContentClickListener.newInstance("belsatro://article/" + articleKey));
            }

            titleContainer.setVisibility(navigation == null && StringUtils.isEmpty(articleKey) ? GONE : VISIBLE);
            BelsatroUtil.view(titleContainer).setupRippleBackground(venue.getStyle());
        }

        {
            // The list adapter gets its own copy of the venues plus an id lookup, both emptied
            // first so removed venues drop out.
            TimeSlotAdapter adapter = listView.adapter;
            ArrayList venueList = adapter.venues;
            venueList.clear();
            venueList.addAll(venues);

            HashMap venueMap = adapter.venuesById;
            venueMap.clear();

            for (BelsatroVenueData venueData : venues) {
                String key = venueData.getId();

                venueMap.put(key, venueData);
            }
        }

        {
            // The list view's day lookup is rebuilt from the convention's days in the same way.
            BelsatroConventionListView listView = this.listView;
            Collection days = conventionView.getDays();
            HashMap dayMap = listView.daysById;
            dayMap.clear();

            for (BelsatroConventionDayData dayData : (Collection<BelsatroConventionDayData>) days) {
                dayMap.put(dayData.getId(), dayData);
            }
        }

        // Venues that are no longer in the convention are removed from the map and their row is
        // detached. Their title view is removed from venueTitles.
        Iterator visibleKeyIterator = venueViews.keySet().iterator();

        while (visibleKeyIterator.hasNext()) {
            String currentId = (String) visibleKeyIterator.next();

            if (!venueKeys.contains(currentId)) {
                ListItemHolder scrollView = (ListItemHolder) venueViews.get(currentId);
                // Removing through the iterator is the only way to drop map entries while
                // iterating without ConcurrentModificationException.
                visibleKeyIterator.remove();

                if (scrollView != null) {
                    venueRows.removeView(scrollView.itemView);
                    venueTitles.removeView(scrollView.anchorView);
                }
            }
        }

        TaskWaiter taskWaiter = this.taskWaiter;
        FutureTask futureTask = taskWaiter.getTask("task_fetch_timeslots");

        // A new fetch task is registered only when none exists or the last one is done, so
        // repeated calls do not replace a task still pending.
        if (futureTask == null || futureTask.isDone()) {
            taskWaiter.addTask(new FutureTask<>(new TaskCallable(0)), "task_fetch_timeslots");
        }

        BelsatroRealmHelper.read(new ConventionTransaction(this, 5)).onResult(new ConventionTransaction(this, 6))
                .runTransactionAsync();

        BelsatroConventionDayData day = getSelectedDay();
        if (day == null) {
            Logger2.error("ConventionView", "Unable to set time periods: Day is null");
        } else {
            // One label spans 15 minutes of timeline; the header starts half a label earlier so
            // each label is centred on its time. Example: startPadding 160 and SEVEN_DP_PX 14 give
            // width 210 and timelineStart 55.
            int indicatorWidth = SEVEN_DP_PX * 15;

            //Day data
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(day.getStart());

            int timelineStart = startPadding - (indicatorWidth / 2);

            itemContainer.setPadding(startPadding, 0, 0, 0);
            headerScroll.setPadding(timelineStart, 0, 0, 0);

            //Day data end
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(day.getEnd());

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Minimum row width is the day length at SEVEN_DP_PX per minute; 09:00 to 18:00 is 540
            // minutes, 540 × 14 + 55 = 7615 px.
            long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(endCal.getTimeInMillis() - startCal.getTimeInMillis());
            venueRows.setMinimumWidth((int) totalMinutes * SEVEN_DP_PX + timelineStart);

            timeLabels.removeAllViews();

            // Labels every 15 minutes, including the end time: 09:00 to 18:00 gives 37 labels.
            // Hours and minutes are zero-padded, and only :00 and :30 are bold.
            while (!startCal.after(endCal)) {
                int minute = startCal.get(Calendar.MINUTE);
                String hourStr = BelsatroUtil.time().addZeroToLessThanTen(startCal.get(Calendar.HOUR_OF_DAY));
                String minuteStr = BelsatroUtil.time().addZeroToLessThanTen(minute);

                TextView label = (TextView) inflater.inflate(2131558463, timeLabels, false);
                BelsatroUtil.text(label).html(hourStr + ":" + minuteStr).setViewWidth(indicatorWidth);

                if (minute == 0 || minute == 30) {
                    label.setTypeface(null, Typeface.BOLD);
                }

                timeLabels.addView(label);
                startCal.add(Calendar.MINUTE, 15);
            }
        }

        updateTimeIndicator();

        // Before layout the measured height is 0, so the indicator height is set by a
        // ConventionTask with index 4 posted after 200 ms.
        int timelineHeight = venueRows.getMeasuredHeight();
        if (timelineHeight > 0) {
            BelsatroUtil.view(timeIndicator).setViewHeight(timelineHeight);
        } else {
            StateHolder.postDelayed(new ConventionTask(this, 4), 200L);
        }

        checkLoadingState();
    }

    private BelsatroConventionDayData getSelectedDay() {
        return selectedDay;
    }

    /**
     * Shows the now line only while the current time is strictly between the day's start and end,
     * animates it to its position over 400 ms, and re-posts itself every 5 seconds.
     */
    public final void updateTimeIndicator() {
        BelsatroConventionDayData day = getSelectedDay();

        if (day == null) {
            return;
        }

        Calendar currentTime = BelsatroUtil.time().getCalendarNow();
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTime(day.getStart());
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTime(day.getEnd());

        //Now Indicator
        if (currentTime.after(startTimeCalendar) && currentTime.before(endTimeCalendar)) {
            // Only time of day is compared, as seconds since midnight for the day start and for
            // now, so the date does not affect the position.
            long scrollTimeHourSecond = TimeUnit.MINUTES.toSeconds(startTimeCalendar.get(Calendar.MINUTE)) + TimeUnit.HOURS.toSeconds(startTimeCalendar.get(Calendar.HOUR_OF_DAY));
            long nowHourSecond = (TimeUnit.HOURS.toSeconds(currentTime.get(Calendar.HOUR_OF_DAY)) + TimeUnit.MINUTES.toSeconds(currentTime.get(Calendar.MINUTE)) + currentTime.get(Calendar.SECOND));
            int leftMarginSecond = (int) (nowHourSecond - scrollTimeHourSecond);
            // Wraps days that cross midnight: start 22:00 and now 01:30 gives 5400 - 79200 + 86400
            // = 12600 seconds, that is 210 minutes.
            if (leftMarginSecond < 0) {
                leftMarginSecond += 86400;
            }

            int[] secondRange = new int[2];
            // SEVEN_DP_PX pixels per minute on the timeline
            int indicatorMargin = leftMarginSecond * SEVEN_DP_PX / 60 + ONE_DP_PX;

            timeIndicator.clearAnimation();

            ViewGroup.MarginLayoutParams indicatorParams = (ViewGroup.MarginLayoutParams) timeIndicator.getLayoutParams();
            secondRange[0] = indicatorParams.leftMargin;
            secondRange[1] = indicatorMargin;

            ValueAnimator indicatorAnimator = ValueAnimator.ofInt(secondRange);
            indicatorAnimator.addUpdateListener(new LeftMarginUpdater(1, this, indicatorParams));
            indicatorAnimator.setDuration(400L);
            indicatorAnimator.start();

            timeIndicator.setVisibility(VISIBLE);
        } else {
            timeIndicator.setVisibility(GONE);
        }

        // The same runnable is cancelled before it is posted, so only one refresh is ever pending,
        // whether or not the line is visible.
        ConventionTask updateTask = timeIndicatorUpdater;
        StateHolder.cancelScheduled(updateTask);
        StateHolder.postDelayed(updateTask, 5000L);
    }

    /**
     * Creates one chip per day id, reusing existing ones, and shows the divider only on the
     * selected day; with no selected day the dividers keep their state.
     */
    public final void updateDays() {
        ViewGroup dayContainer = this.dayContainer;
        BelsatroConventionData convention = this.convention;
        if (convention == null) {
            return;
        }

        List days = convention.getDays();

        if (days == null) {
            Logger2.error("ConventionView", "No day data");
            return;
        }

        Logger2.log("ConventionView", "days count: %s", 0, false, days.size());

        for (BelsatroConventionDayData dayData : (List<BelsatroConventionDayData>) days) {
            String id = dayData.getId();
            DayHeaderViewHolder dayHolder = (DayHeaderViewHolder) dayViews.get(id);

            if (dayHolder == null) {
                View dayView = LayoutInflater.from(getContext()).inflate(2131558471, dayContainer, false);
                dayHolder = new DayHeaderViewHolder(dayView);
                ConventionResultCallback dayListener = new ConventionResultCallback(this, 1);
                dayHolder.dayData = dayData;
                dayHolder.clickListener = dayListener;

                String dayOfWeek = BelsatroUtil.time().formatDayOfWeek(dayHolder.dayData.getStart());
                dayHolder.titleText.setText(dayOfWeek);

                String date = BelsatroUtil.time().formatDate(dayHolder.dayData.getStart());
                dayHolder.subtitleText.setText(date);

                // The chip's third line is the start and end clock times joined with " - ".
                String timeRange = ColorUtils.concat(BelsatroUtil.time().formatClockTime(dayHolder.dayData.getStart()), " - ",
                        BelsatroUtil.time().formatClockTime(dayHolder.dayData.getEnd()));
                dayHolder.timeText.setText(timeRange);

                BelsatroUtil.view(dayView).setupRippleForeground(0, -16777216);
                dayViews.put(dayData.getId(), dayHolder);
                dayContainer.addView(dayView);
            }

            if (selectedDay != null) {
                String dayId = dayData.getId();
                if (!StringUtils.isEmpty(dayId)) {
                    int visibility = dayId.equals(selectedDay.getId()) ? VISIBLE : INVISIBLE;
                    dayHolder.divider.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Attaches timeslot views near the viewport and detaches far ones, then keeps each visible
     * title inside its item. The set is rebuilt only on the sentinel or after moving more than 100
     * px since the last rebuild; the title pass runs on every call.
     */
    public final void updateVisibleItems(Integer scrollX) {
        FrameLayout containerView = itemContainer;
        int currentScroll = (scrollX != null) ? scrollX : timelineScroll.getScrollX();

        if (lastScrollX == Integer.MIN_VALUE || Math.abs(currentScroll - lastScrollX) > 100) {
            // The window reaches 100 px past each side. Example: scroll 1000 and width 1080 give
            // 900 to 2180; an item at 700 with width 150 ends at 850 and is removed, one at 850
            // with width 100 ends at 950 and is kept.
            int scrollLimitMin = currentScroll - 100;
            int scrollLImitMax = currentScroll + windowWidth + 100;

            visibleItems.clear();

            for (Object o : eventItems) {
                TimeSlotViewHolder timeSlotHolder = (TimeSlotViewHolder) o;

                int itemStart = timeSlotHolder.retryCount;
                View itemView = timeSlotHolder.itemView;

                boolean isTooFar = (itemStart < scrollLimitMin && (itemStart + timeSlotHolder.lastState) < scrollLimitMin) || itemStart > scrollLImitMax;

                if (isTooFar) {
                    if (itemView.getParent() != null) {
                        containerView.removeView(itemView);
                    }
                } else {
                    visibleItems.add(timeSlotHolder);

                    // Only items not yet attached that have a timeslot are added; positioning
                    // needs the venue row, so items whose venue has no row are attached
                    // unpositioned.
                    if (itemView.getParent() == null && timeSlotHolder.timeSlot != null) {
                        containerView.addView(itemView);

                        String venueId = timeSlotHolder.timeSlot.getVenueID();
                        ListItemHolder venueHolder = (ListItemHolder) venueViews.get(venueId);

                        if (venueHolder != null) {
                            View venueView = venueHolder.itemView;

                            venueView.getLocationOnScreen(venueLocation);
                            containerView.getLocationOnScreen(containerLocation);

                            int venueViewHeight = venueHolder.contentContainer.getHeight();
                            // The item's top is the venue row's offset from the container, both
                            // taken as screen positions, and its height matches the row's content.
                            int venuePlaceViewTopY = venueLocation[1] - containerLocation[1];
                            int timelineStartX = timeSlotHolder.retryCount;

                            BelsatroUtil.view(itemView).setViewHeight(venueViewHeight).setMarginTop(venuePlaceViewTopY).setMarginLeft(timelineStartX);
                        }
                    }
                }
            }

            // Newly added items would cover the now line, so it is raised above them after each
            // rebuild.
            timeIndicator.bringToFront();
            lastScrollX = currentScroll;

            Logger2.log("ConventionView", "scrollNow[%s], visible[%s / %s]", 0, false, currentScroll, visibleItems.size(), eventItems.size());
        }

        for (Iterator iterator = visibleItems.iterator(); iterator.hasNext(); ) {
            TimeSlotViewHolder timeSlotHolder = (TimeSlotViewHolder) iterator.next();
            int translationX = timeSlotHolder.retryCount - currentScroll;
            View titleContainer = timeSlotHolder.container;

            // An item that starts left of the scroll but still shows moves its title right by the
            // hidden amount, capped so the title stays inside. Example: start 900, width 400,
            // title 150: scroll 1000 shifts 100, scroll 1200 shifts 250.
            if (translationX < 0 && Math.abs(translationX) < timeSlotHolder.itemView.getWidth()) {
                titleContainer.setTranslationX(Math.min(-translationX, timeSlotHolder.itemView.getWidth() - titleContainer.getWidth()));
            } else if (titleContainer.getTranslationX() != 0.0F) {
                titleContainer.setTranslationX(0.0F);
            }
        }
    }

}
