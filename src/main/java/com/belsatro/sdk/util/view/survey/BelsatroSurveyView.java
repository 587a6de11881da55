/*
 * Hosts a survey form inflated from a layout: a scrolling container of input views, a submit
 * button and a cancel button that finishes the hosting Activity. Construction starts an
 * asynchronous Realm read through SurveyLoader. When the XML supplies a survey key, it also
 * enqueues a SurveyViewListener request on BelsatroApi for that key. validateChildren walks the
 * container tree depth-first and shows per-field errors on each SurveyInputField config. It stores
 * every answer that passes in the answers map by field id and counts required fields in
 * requiredCount.
 */
package com.belsatro.sdk.util.view.survey;

import survey.input.SurveyInputField;
import survey.input.SurveyLoader;
import survey.input.SurveyViewListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;

import app.net.BelsatroApi;

import app.contest.binding.ContestClickListener;

import app.article.ArticleFieldAdapter;
import app.article.FieldLinearViewHolder;

import data.loader.StyleableIds;

import util.StringUtils;

import java.util.HashMap;

public class BelsatroSurveyView extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    public final LinearLayout container;
    public String surveyKey;
    /**
     * Answers that passed validateChildren, keyed by field id; a later put for the same id
     * replaces the earlier answer.
     */
    public final HashMap<String, SurveyAnswerData> answers = new HashMap<>();
    public final ArticleFieldAdapter submitter = new ArticleFieldAdapter();
    public final Button cancelButton;
    /**
     * Incremented once per required SurveyInputView on each validateChildren pass and not reset
     * there, so repeated passes add to it.
     */
    public int requiredCount = 0;
    public FieldLinearViewHolder pendingRequest;

    public BelsatroSurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One listener instance bound to this view; it is attached to the submit button once the
        // layout is inflated.
        ContestClickListener onClick = new ContestClickListener(this, 2);
        // attachToRoot true makes the inflated layout a child of this FrameLayout, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.belsatro_survey_field, this, true);
        ScrollView scrollView = findViewById(R.id.survey_survey_scroll);
        container = findViewById(R.id.survey_survey_container);
        cancelButton = findViewById(R.id.cancel_button);
        // Cancel closes the survey's screen.
        cancelButton.setOnClickListener(v -> ((android.app.Activity) getContext()).finish());
        Button submitBtn = findViewById(R.id.survey_submit_button);
        submitBtn.setOnClickListener(onClick);

        // Starts an asynchronous Realm transaction whose read step and result callback are two
        // separate SurveyLoader instances bound to this view; it is started before the XML
        // attributes below are read.
        BelsatroRealmHelper.read(new SurveyLoader(this)).onResult(new SurveyLoader(this)).runTransactionAsync();

        // Load attrs
        if (attrs != null) {
            TypedArray array = null;
            try {
                // Index 0 of StyleableIds.radiusAttrs carries the survey key and other indices are
                // ignored; the finally block recycles the TypedArray even if setSurveyKey throws.
                array = context.obtainStyledAttributes(attrs, StyleableIds.radiusAttrs);
                if (array != null) {
                    for (int i = 0; i < array.getIndexCount(); i++) {
                        int attr = array.getIndex(i);
                        if (attr == 0) {
                            // Key
                            String key = array.getString(attr);
                            setSurveyKey(key);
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
     * Depth-first walk: SurveyInputView children are checked, any other ViewGroup is recursed
     * into, and plain views are skipped. A field whose answer fails its type check gets an error
     * through showError and is not recorded. Fields with a null config or a null answer are
     * skipped without an error.
     */
    public final void validateChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SurveyInputView) {
                SurveyInputView surveyInputView = (SurveyInputView) child;
                SurveyInputField inputField = surveyInputView.fieldConfig;

                // Counted before the answer is checked, so a required field counts whether or not
                // its answer passes.
                if (inputField != null && inputField.required) {
                    requiredCount++;
                }

                // Checks that fieldConfig is set
                if (inputField != null) {
                    // Checks that answer exists
                    SurveyAnswerData answerData = surveyInputView.getAnswer();
                    if (answerData != null) {
                        // A failing case calls continue, which in this arrow-style switch advances
                        // the enclosing for loop and so skips the map put below; unlisted types
                        // reach default and are recorded unchecked.
                        switch (answerData.getType()) {
                            case "text" -> {
                                String text = surveyInputView.getAnswer().getValueString();
                                // allMatch is true for an empty string as well, so "" and "   "
                                // both count as empty.
                                if (text.chars().allMatch(Character::isWhitespace)) {
                                    surveyInputView.fieldConfig.showError("Field cannot be empty");
                                    continue;
                                }
                            }
                            case "number" -> {
                                double number = surveyInputView.getAnswer().getValueNumber();
                                // Integer.MIN_VALUE is the value treated as an unanswered number;
                                // any other double, including 0, passes.
                                if (number == Integer.MIN_VALUE) {
                                    surveyInputView.fieldConfig.showError("Field cannot be empty");
                                    continue;
                                }
                            }
                            // Only this case clears an earlier error on success; the other types
                            // leave any previous error shown.
                            case "checkbox", "toggle" -> {
                                if (!surveyInputView.getAnswer().isValueBoolean()) {
                                    surveyInputView.fieldConfig.showError("Field must be checked");
                                    continue;
                                }
                                surveyInputView.fieldConfig.clearError();
                            }
                            case "name" -> {
                                String name = surveyInputView.getAnswer().getValueString();
                                if (name.chars().allMatch(Character::isWhitespace)) {
                                    surveyInputView.fieldConfig.showError("Name cannot be empty");
                                    continue;
                                }
                            }
                            case "email" -> {
                                String email = surveyInputView.getAnswer().getValueString();
                                if (email.chars().allMatch(Character::isWhitespace)) {
                                    surveyInputView.fieldConfig.showError("Email cannot be empty");
                                    continue;
                                } else {
                                    String emailAnswer = surveyInputView.getAnswer().getValueString();
                                    if (!Patterns.EMAIL_ADDRESS.matcher(emailAnswer).matches()) {
                                        surveyInputView.fieldConfig.showError("Enter a valid email address");
                                        continue;
                                    }
                                }
                            }
                            case "multiple_choice" -> {
                                // Any non-empty selection passes, whatever its size; only an empty
                                // list fails.
                                if (surveyInputView.getAnswer().getValues().isEmpty()) {
                                    surveyInputView.fieldConfig.showError("Atleast X amount of elements need to be picked");
                                    continue;
                                }
                            }
                            default -> {
                            }
                        }

                        // Adds answer to the map
                        String fieldId = surveyInputView.getFieldID();
                        // A field with a null id is validated but its answer is not stored.
                        if (fieldId != null) {
                            answers.put(fieldId, surveyInputView.getAnswer());
                        }
                    }
                }
            } else if (child instanceof ViewGroup) {
                validateChildren((ViewGroup) child);
            }
        }
    }

    public void setCancelButtonVisible(boolean show) {
        cancelButton.setVisibility(show ? VISIBLE : GONE);
    }

    public String getSurveyKey() {
        return surveyKey;
    }

    public void setSubmittingClosesActivity(boolean closesActivity) {
    }

    /**
     * The key is stored even when empty. Only a key that StringUtils reports as non-empty triggers
     * a request, and each such call enqueues a new SurveyViewListener.
     */
    public void setSurveyKey(final String surveyKey) {
        this.surveyKey = surveyKey;
        if (!StringUtils.isEmpty(surveyKey)) {
            BelsatroApi.getInstance().enqueue(new SurveyViewListener(this, surveyKey));
        }
    }
}
