/*
 * Formats and parses dates for display and for server exchange, measures elapsed time, and builds
 * localized "time ago" text. Every shared formatter is a ThreadLocalDateFormatter, so each thread
 * gets its own SimpleDateFormat and the static fields can be used from several threads at once.
 * The two server timestamp formats use UTC and the US locale, the birthday format uses the US
 * locale with the default zone, and the display formats follow the device locale and zone. The
 * "time ago" methods read string and plural resources through BelsatroSdk.getContext, so that
 * context must be ready before they run.
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtilEngine {

    private static final String TAG = "TimeEngine";

    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String SERVER_DATE_FORMAT_SHORT = "HH:mm:ss'Z'";
    public static final String SERVER_BIRTH_DATE_FORMAT = "yyyy";

    /**
     * The quoted 'Z' is a literal letter, not a zone offset: parsing expects a trailing Z, and the
     * UTC zone set here supplies the offset for both parsing and formatting.
     */
    private static final ThreadLocalDateFormatter serverTimeFormat = new ThreadLocalDateFormatter(SERVER_DATE_FORMAT, TimeZone.getTimeZone("UTC"), Locale.US);
    private static final ThreadLocalDateFormatter serverTimeFormatShort = new ThreadLocalDateFormatter(SERVER_DATE_FORMAT_SHORT, TimeZone.getTimeZone("UTC"), Locale.US);
    /**
     * No zone is given, so parsing "1990" yields midnight on 1 January 1990 in the device's
     * default zone, and formatting uses that zone too.
     */
    private static final ThreadLocalDateFormatter serverBirthdayFormat = new ThreadLocalDateFormatter(SERVER_BIRTH_DATE_FORMAT, null, Locale.US);

    /**
     * These display formatters take the default locale and zone, so output follows device
     * settings, e.g. dayOfWeekFormat gives a localized abbreviated weekday name.
     */
    private static final ThreadLocalDateFormatter dateFormat = new ThreadLocalDateFormatter("dd.MM.yyyy");
    private static final ThreadLocalDateFormatter dateAndTimeFormat = new ThreadLocalDateFormatter("dd.MM.yyyy HH:mm");
    private static final ThreadLocalDateFormatter clockTimeFormat = new ThreadLocalDateFormatter("HH:mm");
    private static final ThreadLocalDateFormatter dayOfWeekFormat = new ThreadLocalDateFormatter("EE");
    private static final ThreadLocalDateFormatter birthdayUiFormat = new ThreadLocalDateFormatter("MMMM d, yyyy");

    /**
     * @return a string representation prepending a zero if required
     */
    public String addZeroToLessThanTen(int number) {
        // Only the prefix changes: 7 gives "07", 12 gives "12".
        String zero = "";
        if (number < 10) zero = "0"; // hours, min, sec must always present with two numbers
        return zero + number;
    }

    /**
     * @return the clock time as "HH:mm" (17:05)
     */
    public String formatClockTime(@Nullable Date date) {
        // A null date gives null rather than throwing; the other nullable formatters below follow
        // the same rule.
        return date == null ? null : clockTimeFormat.get().format(date);
    }

    /**
     * The long date format.
     *
     * @return the date as "dd.MM.yyyy" (02.06.2017)
     */
    public String formatDate(@NonNull Date date) {
        return dateFormat.get().format(date);
    }

    /**
     * The long date and time format.
     *
     * @return the date and time as "dd.MM.yyyy HH:mm" (02.06.2017 17:05)
     */
    public String formatDateAndTime(@Nullable Date date) {
        return date == null ? null : dateAndTimeFormat.get().format(date);
    }

    /**
     * @return the abbreviated name of the day of week
     */
    public String formatDayOfWeek(@Nullable Date date) {
        return date == null ? null : dayOfWeekFormat.get().format(date);
    }

    /**
     * @return the date in the server format "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC.
     */
    public String formatServerTime(@Nullable Date date) {
        return date == null ? null : serverTimeFormat.get().format(date);
    }

    /**
     * @return a date as birth date in the server birth date format.
     */
    public String formatServiceBirthday(@Nullable Date date) {
        return date == null ? null : serverBirthdayFormat.get().format(date);
    }

    /**
     * @return a user-readable birthday e.g. January 1, 1969
     */
    public String formatUiBirthday(@NonNull Date date) {
        return birthdayUiFormat.get().format(date);
    }

    public Calendar getCalendarNow() {
        return Calendar.getInstance();
    }

    public Date getDateNow() {
        return new Date();
    }

    /**
     * Gets date now with seconds and milliseconds set to 0.
     *
     * @return date with zero milliseconds.
     */
    public Date getDateNowLastMinute() {
        // Truncates the current time to the start of its minute in the default calendar, e.g.
        // 17:05:42.318 becomes 17:05:00.000.
        Calendar calendar = getCalendarNow();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public long getMsNow() {
        return System.currentTimeMillis();
    }

    /**
     * Gets the date as unix timestamp.
     *
     * @param date The date.
     * @return the unix timestamp.
     */
    public long getUnixTimestamp(@NonNull Date date) {
        // Conversion truncates, so 1500 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(date.getTime());
    }

    public String logTime(long ms) {
        // Each part is the total reduced modulo the next larger unit, while days are not capped;
        // 3723004 ms gives "1h, 2min, 3s, 4ms" and zero parts are left out.
        int milliSecond = (int) (ms % 1000L);
        int second = (int) (TimeUnit.MILLISECONDS.toSeconds(ms) % 60L);
        int minute = (int) (TimeUnit.MILLISECONDS.toMinutes(ms) % 60L);
        int hour = (int) (TimeUnit.MILLISECONDS.toHours(ms) % 24L);
        int day = (int) TimeUnit.MILLISECONDS.toDays(ms);
        StringBuilder stringBuilder = new StringBuilder();

        if (day > 0) stringBuilder.append(day).append(" days");
        if (hour > 0) {
            // The separator is added only when an earlier part was written, so the text never
            // starts with a comma.
            if (stringBuilder.length() > 0) stringBuilder.append(", ");

            stringBuilder.append(hour).append("h");
        }
        if (minute > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(", ");

            stringBuilder.append(minute).append("min");
        }
        if (second > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(", ");

            stringBuilder.append(second).append("s");
        }
        if (milliSecond > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(", ");

            stringBuilder.append(milliSecond).append("ms");
        }
        // All parts are zero only when ms is 0 here, which yields "0ms" instead of an empty
        // string.
        if (stringBuilder.length() == 0) stringBuilder.append(ms).append("ms");

        return stringBuilder.toString();
    }

    public String logTimeFrom(long startMs) {
        return logTime(System.currentTimeMillis() - startMs);
    }

    public String logTimeFromNano(long startNano) {
        // The difference is given as raw nanoseconds, with no breakdown into larger units.
        return String.format("%dns", System.nanoTime() - startNano);
    }

    /**
     * @return a date parsed from text or null if unsuccessful.
     */
    public Date parseBirthDate(String dateText) {
        // Null or empty text returns null without parsing; a parse failure is logged as a warning
        // and also returns null.
        if (TextUtils.isEmpty(dateText)) return null;

        Date date = null;
        try {
            date = serverBirthdayFormat.get().parse(dateText);
        } catch (ParseException e) {
            Logger2.w(TAG, "Error parsing birthday");
        }

        return date;
    }

    public Date parseServerTime(String serverTime) {
        if (StringUtils.isEmpty(serverTime)) return null;

        Date d = null;
        try {
            // DateFormat.parse reads from the start of the text and may stop before its end, so
            // text after a complete match does not cause a failure.
            d = serverTimeFormat.get().parse(serverTime);
        } catch (ParseException e) {
            Logger2.w(TAG, "unable to parse serverTime[%s]", serverTime);
        }

        return d;
    }

    public Date parseServerTimeShort(String serverTimeShort) {
        if (StringUtils.isEmpty(serverTimeShort)) return null;

        Date d = null;
        try {
            // Only a time of day is read; the date fields default to 1 January 1970 in UTC, so the
            // result is a time on that day.
            d = serverTimeFormatShort.get().parse(serverTimeShort);
        } catch (ParseException e) {
            Logger2.w(TAG, "unable to parse serverTimeShort[%s]", serverTimeShort);
        }

        return d;
    }

    /**
     * Turns a unix timestamp into a date.
     *
     * @param unixTimestamp The unix timestamp in seconds.
     * @return the resulting date.
     */
    public Date parseUnixTimestamp(@NonNull Number unixTimestamp) {
        // Number.longValue drops any fraction, so 1.9 seconds becomes 1 second, i.e. 1000 ms.
        long ms = TimeUnit.SECONDS.toMillis(unixTimestamp.longValue());
        return new Date(ms);
    }

    public boolean shouldUpdate(@Nullable Date lastTime, long interval) {
        return shouldUpdate(null, lastTime, interval);
    }

    public boolean shouldUpdate(@Nullable String tag, @Nullable Date lastTime, long interval) {
        // A null lastTime counts as never updated and returns true without reading the clock.
        return lastTime == null || shouldUpdate(tag, lastTime.getTime(), interval);
    }

    public boolean shouldUpdate(@Nullable String tag, long lastMs, long intervalMs) {
        long nowMs = System.currentTimeMillis();
        // Example: lastMs 1000, now 6000, interval 5000 gives elapsed 5000, which meets the
        // interval, so true; a lastMs later than now gives a negative elapsed time and false for
        // any positive interval.
        long elapsedMs = nowMs - lastMs;

        return elapsedMs >= intervalMs;
    }

    public String timeAgo(@Nullable Date date, boolean longVersion) {
        return longVersion ? timeSinceLong(date) : timeSinceShort(date);
    }

    /**
     * @return a string for User readable representation of Date
     */
    public String timeFormatShort(@NonNull Date time) {
        // A new SimpleDateFormat is built on each call with the default locale and zone, giving
        // the same pattern as clockTimeFormat without the per-thread cache.
        return new SimpleDateFormat("HH:mm").format(time);
    }

    public String timeServerFormat(Date date) {
        // Unlike formatServerTime, there is no null check, so the date must not be null.
        return serverTimeFormat.get().format(date);
    }

    /**
     * Gets the calendar as unix timestamp.
     *
     * @param calendar The calendar.
     * @return the unix timestamp.
     */
    public long getUnixTimestamp(@NonNull Calendar calendar) {
        return TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis());
    }

    /**
     * @see #timeSinceShort(Date)
     */
    private String timeSinceLong(@Nullable Date date) {
        if (date == null) return null;

        final Context context = BelsatroSdk.getContext();
        long nowMs = System.currentTimeMillis();
        long dateMs = date.getTime();
        Resources res = context.getResources();

        long diff = nowMs - dateMs;
        String value;
        // A date in the future gives a negative difference and is shown as "now".
        if (diff < 0) {
            value = context.getString(R.string.belsatro_now);
        } else if (TimeUnit.MILLISECONDS.toSeconds(diff) > 60) {
            String timeText = "";
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

            // Each unit is recomputed from the full difference and truncated, e.g. 150 minutes
            // gives hours = 2.
            if (minutes >= 60) {
                long hours = TimeUnit.MILLISECONDS.toHours(diff);
                if (hours >= 24) {
                    long days = TimeUnit.MILLISECONDS.toDays(diff);
                    if (days > 7) {
                        long weeks = days / 7;
                        // Between 5 and 52 weeks the time is shown in months, over 52 weeks in years, otherwise in weeks.
                        if (weeks > 5 && weeks < 52) {
                            // Months are weeks divided by 4, e.g. 100 days gives 14 weeks and then
                            // 3 months; in the years branch 400 days gives 57 weeks and then 1
                            // year.
                            long months = weeks / 4;
                            // The second argument picks the plural form and the third fills the
                            // placeholder; the count is narrowed to int for the plural choice.
                            timeText = res.getQuantityString(R.plurals.belsatro_time_long_months,
                                    (int) months, months);
                        } else if (weeks > 52) {
                            long years = days / 365;
                            timeText = res.getQuantityString(R.plurals.belsatro_time_long_years,
                                    (int) years, years);
                        } else {
                            timeText = res.getQuantityString(R.plurals.belsatro_time_long_weeks,
                                    (int) weeks, weeks);
                        }
                    } else {
                        timeText = res.getQuantityString(R.plurals.belsatro_time_long_days,
                                (int) days, days);
                    }
                } else {
                    timeText = res.getQuantityString(R.plurals.belsatro_time_long_hours,
                            (int) hours, hours);
                }
            } else {
                timeText = res.getQuantityString(R.plurals.belsatro_time_long_minutes,
                        (int) minutes, minutes);
            }

            value = timeText + " " + context.getString(R.string.belsatro_time_ago);
        } else {
            value = context.getString(R.string.belsatro_now);
        }

        return value;
    }

    /**
     * @see #timeSinceLong(Date)
     */
    private String timeSinceShort(@Nullable Date date) {
        if (date == null) return null;

        final Context context = BelsatroSdk.getContext();
        long nowMs = System.currentTimeMillis();
        long dateMs = date.getTime();

        long diff = nowMs - dateMs;
        String value;
        if (diff < 0) {
            value = context.getString(R.string.belsatro_now);
        } else {
            String timeText;

            // Unlike the long form, under a minute shows a seconds count instead of "now"; exactly
            // 60 s still lands here because the test is s > 60.
            long s = TimeUnit.MILLISECONDS.toSeconds(diff);
            if (s > 60) {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (minutes >= 60) {
                    long hours = TimeUnit.MILLISECONDS.toHours(diff);
                    if (hours >= 24) {
                        long days = TimeUnit.MILLISECONDS.toDays(diff);
                        if (days > 7) {
                            long weeks = days / 7;

                            // There is no months step: from 8 days up to 52 weeks the text is
                            // given in weeks.
                            if (weeks > 52) {
                                long years = days / 365;
                                timeText = context.getString(R.string.belsatro_time_short_years, years);
                            } else {
                                timeText = context.getString(R.string.belsatro_time_short_weeks, weeks);
                            }
                        } else { // short days
                            timeText = context.getString(R.string.belsatro_time_short_days, days);
                        }
                    } else {
                        timeText = context.getString(R.string.belsatro_time_short_hours, hours);
                    }
                } else {
                    timeText = context.getString(R.string.belsatro_time_short_minutes, minutes);
                }
            } else {
                timeText = context.getString(R.string.belsatro_time_short_seconds, s);
            }

            value = timeText + " " + context.getString(R.string.belsatro_time_ago);
        }

        return value;
    }

    /**
     * Holds one date formatter per thread.
     */
    public static class ThreadLocalDateFormatter extends ThreadLocal<DateFormat> {

        /**
         * The pattern handed to SimpleDateFormat the first time each thread calls get.
         */
        private final String format;
        private final TimeZone timeZone;
        private final Locale locale;

        /**
         * The locale is left null, so initialValue uses the default locale at the moment each
         * thread first calls get.
         */
        public ThreadLocalDateFormatter(String format, TimeZone timeZone) {
            this.format = format;
            this.timeZone = timeZone;
            this.locale = null; // use default
        }

        public ThreadLocalDateFormatter(String format) {
            this.format = format;
            this.timeZone = null; // use default
            this.locale = null; // use default
        }

        public ThreadLocalDateFormatter(String format, TimeZone timeZone, Locale locale) {
            this.format = format;
            this.timeZone = timeZone;
            this.locale = locale;
        }

        @Override
        public void remove() {
            // Drops only the calling thread's formatter, so its next get builds a fresh one
            // through initialValue.
            super.remove();
        }

        @Override
        public DateFormat get() {
            // The first get on a thread calls initialValue; later calls on the same thread return
            // that same instance.
            return super.get();
        }

        @Override
        public DateFormat initialValue() {
            // Without a given locale, the default locale affects month and weekday names, and digits for some locales.
            DateFormat dateFormat = new SimpleDateFormat(this.format, this.locale != null ? this.locale : Locale.getDefault());

            // A null zone leaves the formatter on the default zone it was created with.
            if (this.timeZone != null) dateFormat.setTimeZone(this.timeZone);

            return dateFormat;
        }

        @Override
        public void set(DateFormat value) {
            // Replaces the calling thread's formatter only; other threads keep their own.
            super.set(value);
        }
    }

}
