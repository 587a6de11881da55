/*
 * Shows a countdown as a ring plus a text label: RoundProgressView draws the elapsed fraction and
 * timeText holds the remaining time. start records the end instant and total duration, sets the
 * ring to the elapsed share and posts tickRunnable on the view's Handler. timeTextOf and
 * updateIntervalOf expose the private text and refresh-interval calculations. Both read
 * endTimeMillis against the system clock on every call. Styled attributes from the layout are
 * routed to setters that forward to the two child views.
 */
package com.belsatro.sdk.util.view.time;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;

import logging.Logger2;

import runnable.TickRunnable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import data.loader.StyleableIds;

public class CircleTimer extends FrameLayout {
    public final TextView timeText;
    public final RoundProgressView progressView;
    /**
     * Absolute end instant in System.currentTimeMillis time; stays 0 until start accepts an end
     * time.
     */
    public long endTimeMillis = 0L;
    public Handler handler;
    /**
     * Length of the whole countdown in milliseconds; start divides the remaining time by it.
     */
    public float totalDuration = 0f;
    public Runnable onTimerFinishes;
    public final TickRunnable tickRunnable = new TickRunnable(this, 23);

    public CircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The Handler is created only outside layout-editor preview, so it stays null there.
        if (!isInEditMode()) {
            handler = new Handler();
        }

        LayoutInflater.from(context).inflate(R.layout.circle_timer, this, true);
        timeText = findViewById(R.id.codex_circle_time_tv);
        progressView = findViewById(R.id.codex_circle_time_progress_view);
        if (attrs != null) {
            TypedArray array = null;
            try {
                // Index-to-setter mapping for StyleableIds.textAttrs: 0 progress colour, 2
                // secondary colour, 1 progress, 7 ring width, 4 text, 6 text size in pixels, 5
                // text colour, 3 text visibility.
                array = context.obtainStyledAttributes(attrs, StyleableIds.textAttrs, 0, 0);
                if (array != null) {
                    for (int i = 0; i < array.getIndexCount(); i++) {
                        int attr = array.getIndex(i);
                        if (attr == 0) {
                            setProgressColor(array.getColor(attr, Color.BLACK));
                        } else if (attr == 2) {
                            setSecondaryProgressColor(array.getColor(attr, Color.GRAY));
                        } else if (attr == 1) {
                            setProgress(array.getFloat(attr, 1));
                        } else if (attr == 7) {
                            setProgressWidth(array.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.circle_timer_default_width)));
                        } else if (attr == 4) {
                            setText(array.getString(attr));
                        } else if (attr == 6) {
                            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.circle_timer_default_width)));
                        } else if (attr == 5) {
                            setTextColor(array.getColor(attr, Color.BLACK));
                        } else if (attr == 3) {
                            setShowText(array.getBoolean(attr, true));
                        }
                    }
                }
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    /**
     * Static accessors let code outside this class reach the private getTimeText and
     * getUpdateInterval.
     */
    public static String timeTextOf(CircleTimer timer) {
        return timer.getTimeText();
    }

    public static long updateIntervalOf(CircleTimer timer) {
        return timer.getUpdateInterval();
    }

    private String getTimeText() {
        // Rounds partial seconds up and clamps at zero: 90,500 ms left gives 90.5, then ceil gives
        // 91 seconds.
        long secondsLeft = (long) Math.max(Math.ceil((endTimeMillis - System.currentTimeMillis()) / 1000F), 0d);
        // A UTC calendar set to the remaining span exposes it as fields within a day, so
        // HOUR_OF_DAY, MINUTE and SECOND are remainders under the larger unit. 91 s gives MINUTE 1
        // and SECOND 31 in the minute branch, and 90,000 s gives 1 day and HOUR_OF_DAY 1. Only the
        // two largest units are shown.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(secondsLeft));
        String text;
        if (TimeUnit.SECONDS.toDays(secondsLeft) > 0) {
            text = getResources().getString(R.string.format_day, TimeUnit.SECONDS.toDays(secondsLeft)) + " " + getResources().getString(R.string.format_hour, calendar.get(Calendar.HOUR_OF_DAY));
        } else if (TimeUnit.SECONDS.toHours(secondsLeft) > 0) {
            text = getResources().getString(R.string.format_hour, calendar.get(Calendar.HOUR_OF_DAY)) + " " + getResources().getString(R.string.format_minute, calendar.get(Calendar.MINUTE));
        } else if (TimeUnit.SECONDS.toMinutes(secondsLeft) > 0) {
            text = getResources().getString(R.string.format_minute, calendar.get(Calendar.MINUTE)) + " " + getResources().getString(R.string.format_second, calendar.get(Calendar.SECOND));
        } else {
            // Under one minute the whole remaining seconds are shown, reaching 0 once the end has
            // passed.
            text = getResources().getString(R.string.format_second, TimeUnit.SECONDS.toSeconds(secondsLeft));
        }
        return text;
    }

    private long getUpdateInterval() {
        long intervalMs = 100L;
        // Truncates toward zero. More than an hour left refreshes every 30 s, more than 90 s
        // refreshes every second, and the last 90 s refresh every 100 ms (90.9 s counts as 90).
        long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(endTimeMillis - System.currentTimeMillis());
        if (secondsLeft > TimeUnit.HOURS.toSeconds(1)) {
            intervalMs = 30L * 1000L;
        } else if (secondsLeft > 90) {
            intervalMs = 1000;
        }
        return intervalMs;
    }

    public final void start(long endTimeMillis, long totalDuration) {
        long millisLeft = endTimeMillis - System.currentTimeMillis();
        // A past end time is logged and start returns without changing stored state, the progress
        // or the handler.
        if (millisLeft < 0) {
            Logger2.log("CircleTimer", "End time already passed", 0, false);
            return;
        }

        this.endTimeMillis = endTimeMillis;
        this.totalDuration = totalDuration;

        // Elapsed share is 1 minus remaining/total: 30,000 ms left of 120,000 gives 0.25 left and
        // progress 0.75. totalDuration must be non-zero and in milliseconds for the result to fall
        // in 0..1.
        float percentLeft = ((float) (endTimeMillis - System.currentTimeMillis())) / this.totalDuration;
        progressView.setProgress(1f - percentLeft);

        // Posts the first tick at once, on the Handler that exists only outside edit mode.
        handler.post(tickRunnable);
    }

    /**
     * Only stores the callback; this class does not invoke it itself.
     */
    public void setOnTimerFinishesListener(Runnable onTimerFinishes) {
        this.onTimerFinishes = onTimerFinishes;
    }

    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    public void setProgressColor(int color) {
        progressView.setColor(color);
    }

    public void setProgressWidth(int width) {
        progressView.setProgressWidth(width);
    }

    public void setSecondaryProgressColor(int color) {
        progressView.setSecondaryColor(color);
    }

    public void setShowText(boolean show) {
        timeText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setText(String text) {
        timeText.setText(text);
    }

    public void setTextColor(int color) {
        timeText.setTextColor(color);
    }

    public void setText(int textRes) {
        timeText.setText(textRes);
    }

}
