package com.belsatro.sdk.util.view.survey;

import survey.input.SurveyInputField;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;

/**
 * Wraps one survey input; fieldConfig describes the question and builds its answer.
 */
public class SurveyInputView extends FrameLayout {
    public SurveyInputField fieldConfig;

    public SurveyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Gets the fieldID that's linked to current fieldConfig
    public String getFieldID() {
        if (fieldConfig == null) {
            return null;
        }
        return fieldConfig.fieldId;
    }

    // Gets the answer for question configured with fieldConfig
    public SurveyAnswerData getAnswer() {
        // Throws NullPointerException if fieldConfig is not set; callers check it first.
        return fieldConfig.buildAnswer();
    }
}
