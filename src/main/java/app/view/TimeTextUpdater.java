/*
 * Shows a live countdown in a text view toward the next scheduled time described by a JSON time
 * item with start, end, cooldown, format, repeat_time and repeats. The constructor holds the view
 * weakly, registers as a lifecycle observer of the enclosing fragment or else the activity, and
 * calls start. start refuses to run outside the start to end window; otherwise it builds
 * repeatTimes, picks nextTime and turns running on. refreshText fills the format with the time
 * left and reschedules itself while running. Pause and resume, plus scroll visibility through the
 * kind-0 listener, toggle running, and destroy calls release, which tears everything down.
 */
package app.view;

import app.core.StateHolder;
import androidx.fragment.app.FragmentManager;
import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;
import app.base.BaseActivity;
import util.StringUtils;
import work.WorkCompletion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.TimeUtilEngine;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TimeTextUpdater implements DefaultLifecycleObserver {
  public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
  /**
   * Parses time-only strings such as repeat_time in UTC; the resulting Date carries only hours,
   * minutes and seconds.
   */
  public static final TimeUtilEngine.ThreadLocalDateFormatter SERVER_TIME_FORMAT =
      new TimeUtilEngine.ThreadLocalDateFormatter("HH:mm:ss'Z'", UTC_ZONE, Locale.US);
  /**
   * The cooldown window runs from nextTime to nextTime plus cooldownMillis, and is set by
   * updateNextTime.
   */
  public Calendar cooldownEnd;
  public Calendar cooldownStart;
  public Calendar endTime;
  public ArticleFieldData field;
  public String format;
  public Calendar nextTime;
  /**
   * Candidate target times from repeats, each strictly before endTime when an end exists; it is
   * rebuilt by start.
   */
  public final ArrayList repeatTimes = new ArrayList();
  /**
   * A value of zero or below disables cooldown; -1 is the default when the item has no cooldown.
   */
  public long cooldownMillis = -1L;
  public boolean running = true;
  /**
   * Kind 0 makes the listener treat this object as a time-text updater.
   */
  public final ScrollVisibilityListener scrollListener = new ScrollVisibilityListener(this, 0);
  /**
   * The pending scheduled refresh; it is cancelled before a new one is scheduled so that at most
   * one stays queued.
   */
  public ScheduledFuture refreshTask = null;
  /**
   * Scratch buffer the scroll listener fills with the text view's screen position.
   */
  public final int[] location = new int[2];
  /**
   * Stays -1 until start reads the window height.
   */
  public int windowHeight = -1;
  /**
   * A weak reference does not keep the text view alive; release sets it to null, after which
   * refreshText does nothing.
   */
  public WeakReference viewRef;

  public TimeTextUpdater(ArticleFieldData articleFieldData, JSONObject timeItem,
      BelsatroTextView textView) {
    this.viewRef = new WeakReference( textView);

    Lifecycle lifecycle;
    try {
      // findFragment throws IllegalStateException when the view is not inside a fragment, which
      // leads to the activity fallback.
      lifecycle = FragmentManager.findFragment(textView).getLifecycle();
    }
    catch (IllegalStateException exception) {
      Context context = textView.getContext();
      if (context instanceof BaseActivity task) {
        lifecycle = task.getLifecycle();
      } else {
        lifecycle = null;
      }
    }

    if (lifecycle != null) {
      // Removing first leaves a single registration if the same updater is registered again.
      lifecycle.removeObserver(this);
      lifecycle.addObserver(this);
    }

    // Runs after viewRef is set because start attaches the scroll listener through it.
    start(articleFieldData, timeItem);
  }

  public final void updateNextTime() {
    // Recomputes only when there is no target yet or the current one has passed; otherwise the
    // existing target is kept.
    if (this.nextTime == null || this.nextTime.getTimeInMillis() < System.currentTimeMillis()) {
      Calendar nearest = null;

      if (!this.repeatTimes.isEmpty()) {
        Iterator iterator = this.repeatTimes.iterator();
        while (true) {
          if (!iterator.hasNext()) {
            break;
          }
          Calendar calendar = (Calendar) iterator.next();
          // Keeps the earliest repeat time that is still in the future.
          if (calendar.getTimeInMillis() > System.currentTimeMillis() && (nearest == null || nearest.after(calendar))) {
            nearest = calendar;
          }
        }
      }

      // The end time wins when no repeat time remains or it comes first; for example, with repeats
      // at 10:00 and 12:00, now at 11:00 and end at 11:30, nextTime becomes 11:30.
      if (this.endTime != null && (nearest == null || nearest.after(this.endTime))) {
        // A copy is used so later changes to nextTime leave endTime untouched.
        nearest = Calendar.getInstance(UTC_ZONE);
        nearest.setTimeInMillis(this.endTime.getTimeInMillis());
      }

      this.nextTime = nearest;

      if (this.nextTime != null) {
        ArticleFieldData articleFieldData = this.field;
        Logger2.log("C-TextTime", "fieldText[%s] next: %s", 0, false, articleFieldData != null ? articleFieldData.getText() : "", this.nextTime.getTime().toLocaleString());
      }

      // The cooldown window opens at the new target, so it begins once the countdown reaches zero.
      if (this.cooldownMillis > 0 && this.nextTime != null) {
        this.cooldownStart = Calendar.getInstance( UTC_ZONE);
        this.cooldownStart.setTimeInMillis(this.nextTime.getTimeInMillis());
        this.cooldownEnd = Calendar.getInstance( UTC_ZONE);
        this.cooldownEnd.setTimeInMillis(this.nextTime.getTimeInMillis() + this.cooldownMillis);
      }
    }
  }

  public final void release() {
    Logger2.log("C-TextTime", "onDestroy", 0, false);
    // Cancels any queued refresh before the view reference is dropped.
    setRunning(false);

    if (this.viewRef != null) {
      TextView textView = (TextView) this.viewRef.get();
      if (textView != null) {
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        if (viewTreeObserver != null) {
          viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
        }
      }
    }

    if (this.viewRef == null) {
      Logger2.e("C-TextTime", "Unable to remove Lifecycle observing, WeakText null");
    } else {
      TextView textView = (TextView) this.viewRef.get();
      if (textView == null) {
        Logger2.e("C-TextTime", "Unable to remove Lifecycle observing, textView null");
      } else {
        Lifecycle lifecycle;
        try {
          // The lifecycle is found the same way as in the constructor, so the observer is removed
          // from the same owner it was added to.
          lifecycle = FragmentManager.findFragment(textView).getLifecycle();
        }
        catch (IllegalStateException exception) {
          Context context = textView.getContext();
          if (context instanceof BaseActivity task) {
            lifecycle = task.getLifecycle();
          } else {
            lifecycle = null;
          }
        }

        if (lifecycle != null) {
          lifecycle.removeObserver(this);
          Logger2.i("C-TextTime", "Window lifecycle observing removed");
        } else {
          Logger2.e("C-TextTime", "Unable to remove Lifecycle observing, no window lifecycle");
        }
      }
    }

    // repeatTimes, field, format and cooldownMillis are kept; only the view reference and the
    // times are cleared.
    this.viewRef = null;
    this.nextTime = null;
    this.endTime = null;
    this.cooldownStart = null;
    this.cooldownEnd = null;
  }

  public final boolean isCoolingDown() {
    if (this.cooldownMillis <= 0 || this.cooldownStart == null || this.cooldownEnd == null) {
      return false;
    }

    long currentTimeMillis = System.currentTimeMillis();
    // Both bounds are strict; with cooldown 60000 and nextTime at 12:00:00, this is true from just
    // after 12:00:00 until just before 12:01:00.
    return this.cooldownStart.getTimeInMillis() < currentTimeMillis && this.cooldownEnd.getTimeInMillis() > currentTimeMillis;
  }

  public final void setRunning(boolean isRunning) {
    this.running = isRunning;
    // Turning on renders immediately and may schedule the next refresh; turning off cancels the
    // queued one with interruption.
    if (this.running) {
      refreshText();
    } else if (this.refreshTask != null) {
      this.refreshTask.cancel( true);
    }
  }

  public final void start(ArticleFieldData articleFieldData, JSONObject timeItem) {
    this.field = articleFieldData;

    // Clearing here lets start be called again to replace the schedule.
    this.repeatTimes.clear();
    this.nextTime = null;

    // Stored for the scroll listener's on-screen check.
    this.windowHeight = BelsatroUtil.view().getWindowHeight( BelsatroSdk.getContext());

    Date noDate = null;

    Calendar now = Calendar.getInstance( UTC_ZONE);
    Date nowTime = now.getTime();
    Date startDate = BelsatroUtil.time().parseServerTime(timeItem.optString("start"));
    Date endDate = BelsatroUtil.time().parseServerTime(timeItem.optString("end"));

    if (endDate != null) {
      this.endTime = Calendar.getInstance( UTC_ZONE);
      this.endTime.setTime(endDate);
    } else {
      this.endTime = null;
    }

    // A missing start, a time before start, or a time after end leaves the updater stopped with no
    // scroll listener attached, although endTime is still kept.
    if (startDate == null || nowTime.before(startDate) || this.endTime != null && now.after(this.endTime)) {
      Logger2.log("C-TextTime", "Not starting Belsatro time, current time not between start and end", 0, false);
      setRunning(false);

    } else {

      if (this.viewRef != null) {
        View textView = (TextView) this.viewRef.get();
        if (textView != null) {
          ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
          if (viewTreeObserver != null) {
            viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
          }
        }
      }

      // The cooldown is read in milliseconds and later added directly to nextTime.
      this.cooldownMillis = timeItem.optLong("cooldown", -1L);
      this.format = timeItem.optString("format");

      String repeatTimeText = timeItem.optString("repeat_time");
      if (!TextUtils.isEmpty(repeatTimeText)) {
        try {
          // On a parse failure noDate stays null and repeats are then read as full server
          // timestamps in the branch below.
          noDate = SERVER_TIME_FORMAT.get().parse(repeatTimeText);
        } catch (ParseException exception) {
          Logger2.w("C-TextTime", "unable to parse serverTimeShort[%s]", repeatTimeText);
        }
      }

      if (noDate != null) {
        // Daily repeat time placed on today's date, then moved to each listed weekday.
        Calendar repeatBase = Calendar.getInstance( UTC_ZONE);
        Calendar startCalendar = Calendar.getInstance( UTC_ZONE);
        startCalendar.setTime(startDate);
        repeatBase.setTime(noDate);
        // Moves the parsed time of day onto today's date; seconds and milliseconds are then
        // zeroed, so only hours and minutes remain.
        repeatBase.set(Calendar.YEAR, now.get(Calendar.YEAR));
        repeatBase.set(Calendar.MONTH, now.get(Calendar.MONTH));
        repeatBase.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR));
        repeatBase.set(Calendar.SECOND, 0);
        repeatBase.set(Calendar.MILLISECOND, 0);

        JSONArray repeats = timeItem.optJSONArray("repeats");
        if (repeats != null) {
          for (int i = 0; i < repeats.length(); i++) {
            String day = repeats.optString(i);
            Calendar repeatTime = Calendar.getInstance( UTC_ZONE);
            repeatTime.setTimeInMillis(repeatBase.getTimeInMillis());
            day.getClass();
            int dayIndex = -1;

            // Each two-letter code is matched by hash and then confirmed with equals; an unknown
            // code leaves dayIndex at -1, so that entry stays on today.
            switch (day.hashCode()) {
              case 3276:
                if (day.equals("fr")) {
                  dayIndex = 0;
                }
                break;
              case 3490:
                if (day.equals("mo")) {
                  dayIndex = 1;
                }
                break;
              case 3662:
                if (day.equals("sa")) {
                  dayIndex = 2;
                }
                break;
              case 3682:
                if (day.equals("su")) {
                  dayIndex = 3;
                }
                break;
              case 3700:
                if (day.equals("th")) {
                  dayIndex = 4;
                }
                break;
              case 3713:
                if (day.equals("tu")) {
                  dayIndex = 5;
                }
                break;
              case 3790:
                if (day.equals("we")) {
                  dayIndex = 6;
                }
                break;
            }

            switch (dayIndex) {
              case 0:
                // Calendar numbers days from Sunday as 1 to Saturday as 7, so Friday is 6.
                repeatTime.set(Calendar.DAY_OF_WEEK, 6);
                break;
              case 1:
                repeatTime.set(Calendar.DAY_OF_WEEK, 2);
                break;
              case 2:
                repeatTime.set(Calendar.DAY_OF_WEEK, 7);
                break;
              case 3:
                repeatTime.set(Calendar.DAY_OF_WEEK, 1);
                break;
              case 4:
                repeatTime.set(Calendar.DAY_OF_WEEK, 5);
                break;
              case 5:
                repeatTime.set(Calendar.DAY_OF_WEEK, 3);
                break;
              case 6:
                repeatTime.set(Calendar.DAY_OF_WEEK, 4);
                break;
            }
            // Setting DAY_OF_WEEK stays within the current week; for example, on Wednesday 15:00 a
            // Monday 09:00 repeat lands two days earlier and is pushed a week ahead.
            if (repeatTime.before(now)) {
              repeatTime.add(Calendar.DAY_OF_YEAR, 7);
            }
            // Repeats on or after the end time are dropped.
            if (this.endTime == null || this.endTime.after(repeatTime)) {
              this.repeatTimes.add(repeatTime);
            }
          }
        }
      } else {
        // Without a daily time, each repeat entry is a full server timestamp; entries that fail to
        // parse are skipped.
        JSONArray repeats = timeItem.optJSONArray("repeats");
        if (repeats != null) {
          for (int index = 0; index < repeats.length(); index++) {
            Date repeatDate = BelsatroUtil.time().parseServerTime(repeats.optString(index));
            if (repeatDate != null) {
              Calendar repeatCalendar = Calendar.getInstance( UTC_ZONE);
              repeatCalendar.setTime(repeatDate);
              if (this.endTime == null || this.endTime.after(repeatCalendar)) {
                this.repeatTimes.add(repeatCalendar);
              }
            }
          }
        }
      }

      // Picks the first target from the repeats and the end time.
      updateNextTime();

      if (this.viewRef != null) {
        View textView = (TextView) this.viewRef.get();
        if (textView != null) {
          ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
          if (viewTreeObserver != null) {
            viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
          }
        }
      }

      // Renders at once and starts the refresh cycle.
      setRunning(true);
    }
  }

  @Override
  public final void onCreate(LifecycleOwner owner) { }
  @Override
  public final void onStart( LifecycleOwner owner) { }

  @Override
  public final void onDestroy(LifecycleOwner owner) {
    // Destruction of the owning fragment or activity tears the updater down.
    release();
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    Logger2.log("C-TextTime", "onPause", 0, false);
    // Stops rescheduling while the owner is paused.
    setRunning(false);
  }

  @Override
  public final void onResume(LifecycleOwner owner) {
    Logger2.log("C-TextTime", "onResume", 0, false);
    // Resumes even when start left the updater stopped; refreshText then shows the field text if
    // there is no target.
    setRunning(true);
  }

  public final void refreshText() {
    String format = null;
    // After release there is no view to update, so the refresh chain ends here.
    if (this.viewRef == null) {
      return;
    }

    TextView textView = (TextView) this.viewRef.get();
    // Without a format the current text is left unchanged and nothing is rescheduled.
    if (textView == null || TextUtils.isEmpty(this.format)) {
      return;
    }

    boolean coolingDown = isCoolingDown();
    // During cooldown the passed target is kept, so a new one is not chosen until the window
    // closes.
    if (!coolingDown) {
      updateNextTime();
    }

    if (this.nextTime != null && !StringUtils.isBlank( this.format)) {
      String template = this.format;
      long timeInMillis = this.nextTime.getTimeInMillis();
      TimeUtilEngine timeUtil = BelsatroUtil.time();
      // For a format of "dd:HH:mm:ss", millis 90061000 gives 1 day and 25 hours, shown as 25 % 24
      // = 1, so the text reads "1:01:01:01".
      long millis = timeInMillis - System.currentTimeMillis();

      TimeUnit timeUnit = TimeUnit.MILLISECONDS;

      // Only the first "dd" is replaced, and the day count is not zero-padded.
      format = template.replaceFirst("dd", String.valueOf((int) timeUnit.toDays(millis)));
      int hours = (int) timeUnit.toHours(millis);

      if (this.format.contains("dd")) {
        format = format.replace("HH", timeUtil.addZeroToLessThanTen(hours % 24));
      } else {
        // Without a day field the hours are not wrapped, so 25 hours show as 25.
        format = format.replace("HH", timeUtil.addZeroToLessThanTen(hours));
      }

      format = format.replace("mm", timeUtil.addZeroToLessThanTen((int) (timeUnit.toMinutes(millis) % 60)));
      format = format.replace("ss", timeUtil.addZeroToLessThanTen((int) (timeUnit.toSeconds(millis) % 60)));
      long millisPart = millis % 1000;
      // Pads milliseconds to three digits: 5 becomes "005", 42 becomes "042" and 123 stays "123".
      format = format.replace("SSS", ((millisPart <= 9 || millisPart >= 100) ? (millisPart < 10) ? "00" : "" : "0") + millisPart);
    }

    // The countdown is shown only outside cooldown; otherwise the field's own text, or an empty
    // string, is shown.
    if (!coolingDown && !TextUtils.isEmpty(format)) {
      textView.setText(format);
    } else if (this.field != null) {
      textView.setText(this.field.getText());
    } else {
      textView.setText("");
    }

    // Keeps refreshing through cooldown or while the target is still ahead.
    if (coolingDown || (this.nextTime != null && this.nextTime.getTimeInMillis() > System.currentTimeMillis())) {
      if (!this.running) {
        Logger2.log("C-TextTime", "not scheduling next, isRunning[false]", 0, false);
        return;
      }

      // Refreshes every 35 ms when milliseconds are shown, otherwise every 300 ms; cooldown slows
      // this to 5 s.
      int i = (this.format == null || !this.format.contains("SSS")) ? 300 : 35;
      if (isCoolingDown()) {
        Logger2.log("C-TextTime", "onCooldown", 0, false);
        i = 5000;
      }

      if (this.refreshTask != null) {
        this.refreshTask.cancel( true);
      }

      // Queues a task built with this updater on the scheduled executor held in
      // StateHolder.workService.third.
      this.refreshTask = ((ScheduledExecutorService) StateHolder.workService.third).schedule(new WorkCompletion(this, 8), i, TimeUnit.MILLISECONDS);
      return;
    } else {
      // With no future target and no cooldown, the chain stops and the field's text replaces the
      // countdown.
      Logger2.i("C-TextTime", "No next time");

      if (this.field != null) {
        textView.setText(this.field.getText());
      } else {
        textView.setText("");
      }
    }
  }
}
