/*
 * Shows a live countdown in a TextView toward the next scheduled moment described by a time JSON,
 * then falls back to the article field's own text. The constructor and update() run init, which
 * builds a list of target Calendars in UTC from weekly repeats or absolute timestamps and clamps
 * them to an optional end. A self-rescheduling loop (setRunning, updateContent,
 * scheduleNextUpdate) then refreshes the text on a delay until no future target remains. The loop
 * is paused and resumed by the host fragment's or activity's lifecycle and by scroll position,
 * with isRunning and nextUpdate as the shared state that gates and cancels it.
 */
package com.belsatro.sdk.activity.content.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.service.BelsatroWorkService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.TimeUtilEngine;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

class BelsatroArticleTextTime implements LifecycleObserver {

    private static class TimeKeys {
        static final String TYPE = "type";
        static final String START = "start";
        static final String END = "end";
        static final String REPEAT_TIME = "repeat_time";
        static final String COOLDOWN = "cooldown";
        static final String REPEATS_ARRAY = "repeats";
        static final String TIMES_ARRAY = "times";
        static final String FORMAT = "format";
    }

    private static final String TAG = "C-TextTime";
    private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");
    /**
     * Parses repeat_time values as a UTC time of day only, so the parsed Date carries no
     * meaningful calendar date.
     */
    private static final TimeUtilEngine.ThreadLocalDateFormatter repeatTimeFormatter = new TimeUtilEngine.ThreadLocalDateFormatter("HH:mm:ss'Z'", UTC_TIMEZONE, Locale.US);
    /**
     * Candidate target moments built by init; only entries strictly before end are kept.
     */
    private final List<Calendar> times = new ArrayList<>();
    /**
     * Held weakly so a pending update does not keep a destroyed view alive; set to null in
     * onDestroy, which makes every later view access return early.
     */
    private WeakReference<TextView> weakText;
    private ScheduledFuture<?> nextUpdate;
    private Calendar nextTime;
    private Calendar end;
    private boolean isRunning = true;
    /**
     * Reused output buffer for getLocationOnScreen, so scroll callbacks do not allocate.
     */
    private final int[] location = new int[2];
    /**
     * Stays -1 until init reaches a valid time JSON; with -1 every positive screen y fails the
     * visibility check.
     */
    private int windowHeight = -1;
    private ArticleFieldData fieldData;
    /**
     * Length in milliseconds added to nextTime; values of zero or below (the -1 default included)
     * disable cooldown handling.
     */
    private long cooldown = -1;
    private Calendar cooldownStart;
    private Calendar cooldownEnd;
    private String format;

    public BelsatroArticleTextTime(@NonNull ArticleFieldData fieldData, @Nullable JSONObject time, @NonNull TextView textView) {
        // Assigned before update() because init attaches the scroll listener and may start the
        // update loop, both of which read weakText.
        this.weakText = new WeakReference<>(textView);
        setupLifecycleObserving(textView);
        update(fieldData, time);
    }

    /**
     * Update the time ticker
     * @param fieldData ArticleFieldData
     * @param time type: time_until json
     */
    public void update(@NonNull ArticleFieldData fieldData, @Nullable JSONObject time) {
        this.fieldData = fieldData;
        init(time);
    }

    private void init(@Nullable JSONObject time) {
        // Clearing first means a second update() never mixes targets from the previous JSON.
        times.clear();
        nextTime = null;

        if (time == null) {
            // Cancels any pending refresh but does not touch the text, so the view keeps whatever
            // it currently shows.
            setRunning(false);
            return;
        }

        windowHeight = BelsatroUtil.view().getWindowHeight(BelsatroSettings.getContext());

        Calendar now = getCalendar();
        Date nowDate = now.getTime();

        Date startDate = BelsatroUtil.time().parseServerTime(time.optString(TimeKeys.START));
        Date endDate = BelsatroUtil.time().parseServerTime(time.optString(TimeKeys.END));

        if (endDate != null) {
            end = getCalendar();
            end.setTime(endDate);
        } else {
            end = null;
        }

        // Do not initialize
        if (startDate == null || nowDate.before(startDate) || (end != null && now.after(end))) {
            Logger2.d(TAG, "Not starting Belsatro time, current time not between start and end");
            setRunning(false);
            return;
        }

        attachScrollListener();

        cooldown = time.optLong(TimeKeys.COOLDOWN, -1);

        format = time.optString(TimeKeys.FORMAT);

        Date repeatTimeDate = parseRepeatTime(time.optString(TimeKeys.REPEAT_TIME));
        if (repeatTimeDate != null) {

            // Calculate repeating to times
            Calendar repeatTime = getCalendar();
            Calendar repeatStart = getCalendar();
            repeatStart.setTime(startDate);
            repeatTime.setTime(repeatTimeDate);
            repeatTime.set(Calendar.YEAR, now.get(Calendar.YEAR));
            repeatTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
            repeatTime.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR));
            repeatTime.set(Calendar.SECOND, 0);
            repeatTime.set(Calendar.MILLISECOND, 0);

            JSONArray repeats = time.optJSONArray(TimeKeys.REPEATS_ARRAY);
            if (repeats != null) {
                for (int i=0; i<repeats.length(); i++) {
                    String weekDays = repeats.optString(i);

                    Calendar repeatedTime = getCalendar();
                    repeatedTime.setTimeInMillis(repeatTime.getTimeInMillis());
                    // Moves the copy to the named weekday as resolved by Calendar; an unrecognized
                    // code leaves it on today.
                    setWeekDay(repeatedTime, weekDays);

                    // Time must not be before now
                    if (repeatedTime.before(now)) {
                        repeatedTime.add(Calendar.DAY_OF_YEAR, 7);
                    }

                    // Time must be before end date
                    if (end == null || end.after(repeatedTime)) {
                        times.add(repeatedTime);
                    }
                }
            }

        } else {

            // Without a repeat_time, each entry of the repeats array is parsed as a full server
            // timestamp instead of a weekday code.
            JSONArray timesArray = time.optJSONArray(TimeKeys.REPEATS_ARRAY);
            if (timesArray != null) {
                for (int i = 0; i < timesArray.length(); i++) {
                    Date timeDate = BelsatroUtil.time().parseServerTime(timesArray.optString(i));
                    if (timeDate != null) {
                        Calendar timeCalendar = getCalendar();
                        timeCalendar.setTime(timeDate);

                        // Time must be before end date
                        if (end == null || end.after(timeCalendar)) {
                            times.add(timeCalendar);
                        }
                    }
                }
            }

        }

        checkNextTime();

        attachScrollListener();

        setRunning(true);
    }

    /**
     * Returns null for empty input or text that does not match HH:mm:ss'Z', which sends init into
     * the timestamp branch.
     */
    private Date parseRepeatTime(String serverTimeShort) {
        if (TextUtils.isEmpty(serverTimeShort)) {
            return null;
        }

        try {
            return repeatTimeFormatter.get().parse(serverTimeShort);
        } catch (ParseException e) {
            Logger2.w(e, TAG, "unable to parse serverTimeShort[%s]", serverTimeShort);
            return null;
        }
    }

    private static void setWeekDay(Calendar calendar, String weekDay) {
        switch (weekDay) {
            case "su":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
            case "mo":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case "tu":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
            case "we":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
            case "th":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
            case "fr":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
            case "sa":
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            default:
                break;
        }
    }

    /**
     * One tick of the refresh loop: picks the current target, renders the countdown or the
     * fallback text, and reschedules itself unless the countdown is over.
     */
    private void updateContent() {
        if (weakText == null) { return; }

        TextView textView = weakText.get();
        if (textView == null) { return; }

        // Without a format nothing is rendered and no next update is scheduled, so the loop ends
        // here.
        if (TextUtils.isEmpty(format)) {
            return;
        }

        boolean onCooldown = isOnCooldown();
        // During a cooldown the passed nextTime is kept on purpose so that cooldownStart and
        // cooldownEnd stay valid until the window closes.
        if (!onCooldown) {
            checkNextTime();
        }

        String nextTimeString = formatTimeUntilNextTime();

        if (onCooldown || TextUtils.isEmpty(nextTimeString)) {
            resetTextView(textView);
        } else {
            textView.setText(nextTimeString);
        }

        // Once the final target has passed outside a cooldown, the field text is restored and the
        // loop stops by skipping the reschedule.
        if (!onCooldown && (nextTime == null || nextTime.getTimeInMillis() <= System.currentTimeMillis())) {
            Logger2.i(TAG, "No next time");
            resetTextView(textView);
            return;
        }

        scheduleNextUpdate();
    }

    /**
     * Replaces nextTime only when it is missing or in the past, and recomputes the cooldown window
     * to run from that target for cooldown milliseconds.
     */
    private void checkNextTime() {
        if (nextTime == null || nextTime.getTimeInMillis() < System.currentTimeMillis()) {
            nextTime = getNextTime();

            if (nextTime != null) {
                Logger2.d(TAG, "fieldText[%s] next: %s", (fieldData != null ? fieldData.getText() : ""), (nextTime.getTime().toLocaleString()));
            }

            if (cooldown > 0 && nextTime != null) {
                cooldownStart = getCalendar();
                cooldownStart.setTimeInMillis(nextTime.getTimeInMillis());
                cooldownEnd = getCalendar();
                cooldownEnd.setTimeInMillis(nextTime.getTimeInMillis() + cooldown);
            }
        }
    }

    @Nullable
    private Calendar getNextTime() {
        Calendar nextTime = null;

        if (!times.isEmpty()) {
            for (Calendar time : times) {
                if ((time.getTimeInMillis() > System.currentTimeMillis()) && (nextTime == null || nextTime.after(time))) {
                    nextTime = time;
                }
            }
        }

        // As last resort, use end
        if (this.end != null && (nextTime == null || nextTime.after(this.end))) {
            // A copy is returned so later changes to nextTime never alter end.
            nextTime = getCalendar();
            nextTime.setTimeInMillis(this.end.getTimeInMillis());
        }

        return nextTime;
    }

    private Calendar getCalendar() {
        return Calendar.getInstance(UTC_TIMEZONE);
    }

    @Nullable
    private String formatTimeUntilNextTime() {
        if (nextTime == null || TextUtils.isEmpty(format)) {
            return null;
        }

        String ret = format;

        // Example: ms 90061500 gives days 1, hours 25, minutes 1, seconds 1, millis 500; with "dd"
        // in the format the hour value passed on is 25 % 24 = 1, otherwise 25.
        long ms = (nextTime.getTimeInMillis() - System.currentTimeMillis());

        int dayOfMonth = (int) TimeUnit.MILLISECONDS.toDays(ms);
        // Only the first "dd" is replaced and its value is not zero-padded.
        ret = ret.replaceFirst("dd", String.valueOf(dayOfMonth));

        int hourOfDay = (int) TimeUnit.MILLISECONDS.toHours(ms);

        // Hours wrap at 24 only when days are shown separately; otherwise the full hour total is
        // shown.
        if(format.contains("dd")){
            ret = ret.replace("HH", BelsatroUtil.time().addZeroToLessThanTen(hourOfDay % 24));
        } else {
            ret = ret.replace("HH", BelsatroUtil.time().addZeroToLessThanTen(hourOfDay));
        }

        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(ms) % 60);
        ret = ret.replace("mm", BelsatroUtil.time().addZeroToLessThanTen(minutes));

        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(ms) % 60);
        ret = ret.replace("ss", BelsatroUtil.time().addZeroToLessThanTen(seconds));

        int millis = (int) (ms % 1000);
        ret = ret.replace("SSS", formatMS(millis));

        return ret;
    }

    /**
     * Left-pads to three digits: 7 becomes "007", 45 becomes "045", 500 stays "500".
     */
    private String formatMS(long ms){
        String finalPadding = "";
        if(ms < 10) {
            finalPadding += "00";
        } else if(ms > 9 && ms < 100) {
            finalPadding += "0";
        }
        finalPadding += ms;

        return finalPadding;
    }

    /**
     * True only strictly inside the window; at its exact start or end millisecond it returns
     * false.
     */
    private boolean isOnCooldown() {
        if (this.cooldown > 0 && cooldownStart != null && cooldownEnd != null) {
            long now = System.currentTimeMillis();
            return cooldownStart.getTimeInMillis() < now && cooldownEnd.getTimeInMillis() > now;
        }

        return false;
    }

    /**
     * Finds the same lifecycle that setupLifecycleObserving registered with, and logs instead of
     * failing when the view or lifecycle is gone.
     */
    private void removeLifecycleObserving() {
        if (weakText == null) {
            Logger2.w(TAG, "Unable to remove Lifecycle observing, WeakText null");
            return;
        }

        TextView textView = weakText.get();
        if (textView == null) {
            Logger2.w(TAG, "Unable to remove Lifecycle observing, textView null");
            return;
        }

        Lifecycle lifecycle = null;
        try {
            // findFragment throws IllegalStateException when the view is not hosted by a fragment,
            // which routes the lookup to the activity.
            lifecycle = FragmentManager.findFragment(textView).getLifecycle();
        } catch (IllegalStateException ignore) {
            Context context = textView.getContext();

            if (context instanceof AppCompatActivity) {
                lifecycle = ((AppCompatActivity) context).getLifecycle();
            }
        }

        if (lifecycle == null) {
            Logger2.w(TAG, "Unable to remove Lifecycle observing, no window lifecycle");
            return;
        }

        lifecycle.removeObserver(this);
        Logger2.i(TAG, "Window lifecycle observing removed");
    }

    /**
     * Observes the owning fragment's lifecycle when there is one, else the AppCompatActivity's;
     * with neither, lifecycle pause and resume are not tracked.
     */
    private void setupLifecycleObserving(@Nullable TextView textView) {
        if (textView == null) {
            Logger2.d(TAG, "Unable to setup lifecycle observing: TextView is null");
            return;
        }

        Lifecycle windowLifecycle = null;
        try {
            windowLifecycle = FragmentManager.findFragment(textView).getLifecycle();
        } catch (IllegalStateException ignore) {
            Context context = textView.getContext();

            if (context instanceof AppCompatActivity) {
                windowLifecycle = ((AppCompatActivity) context).getLifecycle();
            }
        }

        if (windowLifecycle == null) {
            return;
        }

        // Removing first keeps a repeated call from registering this observer twice.
        windowLifecycle.removeObserver(this);
        windowLifecycle.addObserver(this);
    }

    private void attachScrollListener() {
        if (weakText == null) {
            return;
        }

        TextView textView = weakText.get();

        if (textView == null) {
            return;
        }

        ViewTreeObserver observer = textView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnScrollChangedListener(onScrollChangedListener);
        }
    }

    private void detachScrollListener() {
        if (weakText == null) {
            return;
        }

        TextView textView = weakText.get();

        if (textView == null) {
            return;
        }

        ViewTreeObserver observer = textView.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnScrollChangedListener(onScrollChangedListener);
        }
    }

    /**
     * Kept in a field so the same instance can later be passed to removeOnScrollChangedListener.
     */
    private final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this::onScrollChanged;

    /**
     * Runs the loop only while the view's top edge is on screen: a y of 0 or above windowHeight
     * pauses it.
     */
    public void onScrollChanged() {
        if (weakText == null) { return; }

        TextView textView = weakText.get();
        if (textView == null) {
            return;
        }

        textView.getLocationOnScreen(location);
        boolean visible = location[1] > 0 && location[1] <= windowHeight;
        setRunning(visible);
    }

    /**
     * Stops the loop, unhooks both listeners and drops view and time references so a refresh
     * already running finds nothing to update.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger2.d(TAG, "onDestroy");
        setRunning(false);
        detachScrollListener();
        removeLifecycleObserving();
        weakText = null;
        nextTime = null;
        end = null;
        cooldownStart = null;
        cooldownEnd = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger2.d(TAG, "onResume");
        setRunning(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger2.d(TAG, "onPause");
        setRunning(false);
    }

    /**
     * Refreshes every 300 ms, every 35 ms when milliseconds are displayed, and every 5000 ms
     * during a cooldown, which overrides the other two.
     */
    private void scheduleNextUpdate() {
        if (!isRunning) {
            Logger2.d(TAG, "not scheduling next, isRunning[false]");
            return;
        }

        long delay = 300;
        if (format != null && format.contains("SSS")) {
            delay = 35;
        }

        if (isOnCooldown()) {
            delay = 5000;
            Logger2.d(TAG, "onCooldown");
        }

        // Cancelling the previous future keeps at most one refresh pending per instance.
        if (nextUpdate != null) {
            nextUpdate.cancel(true);
        }
        nextUpdate = BelsatroWorkService.runDelayedAsync(this::updateContent, delay);
    }

    /**
     * Starting renders at once through updateContent, which keeps the chain going; stopping
     * cancels the pending refresh, and the isRunning check in scheduleNextUpdate keeps a refresh
     * already running from queuing another.
     */
    private void setRunning(boolean isRunning) {
        this.isRunning = isRunning;

        if (isRunning) {
            updateContent();

        } else {
            if (nextUpdate != null) {
                nextUpdate.cancel(true);
            }
        }
    }

    /**
     * Shows the field's static text, or an empty string when no field data is set.
     */
    private void resetTextView(@NonNull TextView textView) {
        if (this.fieldData != null) {
            textView.setText(this.fieldData.getText());
        } else {
            textView.setText("");
        }
    }

}
