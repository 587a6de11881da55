/*
 * Base binding for the survey_field_checkbox layout. It holds the views that callers reach and the
 * SurveyFieldData being shown. Its static inflate and bind methods resolve the layout, use the
 * default component unless one is passed, and pass the work on to ViewDataBinding. The concrete
 * subclass supplies setField and updates the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldCheckboxBinding extends ViewDataBinding {

    @NonNull
    public final TextView surveyFieldBottomText;

    /**
     * The checkbox state is not bound here; callers read and set it directly.
     */
    @NonNull
    public final AppCompatCheckBox surveyFieldCheckbox;

    @NonNull
    public final LinearLayout surveyFieldCheckboxLayout;

    @NonNull
    public final TextView surveyFieldTopText;

    /**
     * Set only through setField in the subclass; getField returns it as stored.
     */
    protected SurveyFieldData mField;

    protected SurveyFieldCheckboxBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView surveyFieldBottomText, AppCompatCheckBox surveyFieldCheckbox,
        LinearLayout surveyFieldCheckboxLayout, TextView surveyFieldTopText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surveyFieldBottomText = surveyFieldBottomText;
        this.surveyFieldCheckbox = surveyFieldCheckbox;
        this.surveyFieldCheckboxLayout = surveyFieldCheckboxLayout;
        this.surveyFieldTopText = surveyFieldTopText;
    }

    /**
     * Implementations store the field and schedule a rebind; a null field hides the icon and the
     * bottom text.
     */
    public abstract void setField(@Nullable SurveyFieldData field);

    @Nullable
    public SurveyFieldData getField() {
        return mField;
    }

    @NonNull
    public static SurveyFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SurveyFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters, and the caller adds the view
        // itself.
        return ViewDataBinding.<SurveyFieldCheckboxBinding>inflateInternal(inflater, R.layout.survey_field_checkbox, root, attachToRoot, component);
    }

    @NonNull
    public static SurveyFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SurveyFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent, the root view gets no layout parameters from a container.
        return ViewDataBinding.<SurveyFieldCheckboxBinding>inflateInternal(inflater, R.layout.survey_field_checkbox, null, false, component);
    }

    public static SurveyFieldCheckboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SurveyFieldCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is looked up by the checkbox layout id and cast to this type.
        return (SurveyFieldCheckboxBinding)bind(component, view, R.layout.survey_field_checkbox);
    }
}
