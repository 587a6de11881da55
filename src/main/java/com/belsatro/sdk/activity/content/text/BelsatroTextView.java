/*
 * An AppCompatTextView that also carries two public fields, a source string and a TimeTextUpdater,
 * for other code to set and read.
 */
package com.belsatro.sdk.activity.content.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.view.TimeTextUpdater;

public class BelsatroTextView extends AppCompatTextView {

    public String sourceText;
    public TimeTextUpdater styleSpan;

    public BelsatroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
