/*
 * Base binding for the survey_field_edit_text layout, exposing its top text, bottom text and edit
 * box, and holding the SurveyFieldData being shown. Its static inflate and bind methods resolve
 * that layout, take the default component unless one is given, and pass the work on to
 * ViewDataBinding. A subclass supplies setField and writes the field's values into the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldEditTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView surveyFieldBottomText;

    /**
     * Holds the user's input; callers read its text directly.
     */
    @NonNull
    public final EditText surveyFieldEditText;

    @NonNull
    public final TextView surveyFieldTopText;

    /**
     * Set only by setField in a subclass; getField returns the stored reference.
     */
    protected SurveyFieldData mField;

    /**
     * The views arrive already cast by the subclass, in the order of the parameter list.
     */
    protected SurveyFieldEditTextBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView surveyFieldBottomText, EditText surveyFieldEditText,
        TextView surveyFieldTopText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surveyFieldBottomText = surveyFieldBottomText;
        this.surveyFieldEditText = surveyFieldEditText;
        this.surveyFieldTopText = surveyFieldTopText;
    }

    /**
     * Implementations store the field and schedule a rebind; null is accepted.
     */
    public abstract void setField(@Nullable SurveyFieldData field);

    @Nullable
    public SurveyFieldData getField() {
        return mField;
    }

    @NonNull
    public static SurveyFieldEditTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SurveyFieldEditTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the caller must add the returned root view to its parent.
        return ViewDataBinding.<SurveyFieldEditTextBinding>inflateInternal(inflater, R.layout.survey_field_edit_text, root, attachToRoot, component);
    }

    @NonNull
    public static SurveyFieldEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SurveyFieldEditTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent gives a detached view with no layout parameters from a container.
        return ViewDataBinding.<SurveyFieldEditTextBinding>inflateInternal(inflater, R.layout.survey_field_edit_text, null, false, component);
    }

    public static SurveyFieldEditTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SurveyFieldEditTextBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is looked up by the edit-text layout id and cast to this type.
        return (SurveyFieldEditTextBinding)bind(component, view, R.layout.survey_field_edit_text);
    }
}
