/*
 * Sets its own text to a single snapshot of the time until or since endDate; nothing in this class
 * refreshes it later. A non-empty fixedText overrides the computed text, and past dates use
 * BelsatroUtil's timeAgo wording. Future dates are split into day, hour, minute and optional
 * second fields, wrapped in prefix and endText.
 */
package com.belsatro.sdk.util.view.time;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeView extends AppCompatTextView {
    public Date endDate;
    public boolean showSeconds = false;
    public String prefix = "";
    public String endText = "";
    public String fixedText = null;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getEndText() {
        return endText;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setEndText(String text) {
        this.endText = text;
    }

    public void setEndTime(Date day) {
        this.endDate = day;
        // A non-empty fixedText wins over endDate; with fixedText empty and endDate null the
        // current text is left unchanged.
        if (!TextUtils.isEmpty(fixedText)) {
            setText(fixedText);
        } else if (endDate != null) {
            Date nowDate = new Date();
            if (endDate.before(nowDate)) {
                // it's done
                setText(prefix + " " + BelsatroUtil.time().timeAgo(endDate, true) + " " + endText);
            } else {
                long diffInMs = endDate.getTime() - nowDate.getTime();

                // Each unit is the remainder below the next larger one: 93,784,000 ms gives 1 day,
                // 2 hours, 3 minutes and 4 seconds.
                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(diffInMs) % 60);
                int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(diffInMs) % 60);
                int hours = (int) (TimeUnit.MILLISECONDS.toHours(diffInMs) % 24);
                int days = (int) TimeUnit.MILLISECONDS.toDays(diffInMs);

                // Values under 10 get a "0" placed before the formatted resource string, not
                // inside it. The seconds part is dropped unless showSeconds is true, but its
                // separating space remains.
                setText(prefix + " " +
                        (days < 10 ? "0" : "") + BelsatroSdk.getStringRes(R.string.format_day, days) + " " +
                        (hours < 10 ? "0" : "") + BelsatroSdk.getStringRes(R.string.format_hour, hours) + " " +
                        (minutes < 10 ? "0" : "") + BelsatroSdk.getStringRes(R.string.format_minute, minutes) + " " +
                        (showSeconds ? (seconds < 10 ? "0" : "") + BelsatroSdk.getStringRes(R.string.format_second, seconds) : "") +
                        " " + endText);
            }
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private void setNumberStyle(int style) {
        setTextAppearance(getContext(), style);
    }
}
