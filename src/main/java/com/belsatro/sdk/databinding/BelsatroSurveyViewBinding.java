/*
 * Base binding for the belsatro_survey_view layout. It exposes that layout's views as final fields
 * and holds the BelsatroSurveyData being shown. Its static inflate and bind methods find the
 * layout resource, use the default binding component unless one is passed, and hand off to
 * ViewDataBinding. The concrete subclass supplies setSurvey and writes the survey's values into
 * the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;

public abstract class BelsatroSurveyViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView surveyAnswerDateText;

    @NonNull
    public final TextView surveyAnswerTitle;

    @NonNull
    public final TextView surveyDescription;

    /**
     * Container for field rows; the binding pass never writes to it, so callers fill it.
     */
    @NonNull
    public final LinearLayout surveyFieldLayout;

    /**
     * Neither button is touched by the binding pass; click handling is left to callers.
     */
    @NonNull
    public final Button surveyFragmentCancelButton;

    @NonNull
    public final Button surveyFragmentSubmitButton;

    @NonNull
    public final ImageView surveyImage;

    @NonNull
    public final TextView surveyTitle;

    /**
     * Set only through setSurvey in the subclass; getSurvey returns this reference as stored.
     */
    protected BelsatroSurveyData mSurvey;

    /**
     * The view arguments arrive already cast from the subclass's mapped array, in the order of the
     * parameter list.
     */
    protected BelsatroSurveyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView surveyAnswerDateText, TextView surveyAnswerTitle, TextView surveyDescription,
        LinearLayout surveyFieldLayout, Button surveyFragmentCancelButton,
        Button surveyFragmentSubmitButton, ImageView surveyImage, TextView surveyTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surveyAnswerDateText = surveyAnswerDateText;
        this.surveyAnswerTitle = surveyAnswerTitle;
        this.surveyDescription = surveyDescription;
        this.surveyFieldLayout = surveyFieldLayout;
        this.surveyFragmentCancelButton = surveyFragmentCancelButton;
        this.surveyFragmentSubmitButton = surveyFragmentSubmitButton;
        this.surveyImage = surveyImage;
        this.surveyTitle = surveyTitle;
    }

    /**
     * Implementations store the survey and schedule a rebind; null is allowed and hides the
     * optional views.
     */
    public abstract void setSurvey(@Nullable BelsatroSurveyData survey);

    @Nullable
    public BelsatroSurveyData getSurvey() {
        return mSurvey;
    }

    @NonNull
    public static BelsatroSurveyViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BelsatroSurveyViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view itself.
        return ViewDataBinding.<BelsatroSurveyViewBinding>inflateInternal(inflater, R.layout.belsatro_survey_view, root, attachToRoot, component);
    }

    @NonNull
    public static BelsatroSurveyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BelsatroSurveyViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the view comes back detached and without layout parameters from a
        // parent.
        return ViewDataBinding.<BelsatroSurveyViewBinding>inflateInternal(inflater, R.layout.belsatro_survey_view, null, false, component);
    }

    public static BelsatroSurveyViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BelsatroSurveyViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is looked up by the survey layout id and cast to this type.
        return (BelsatroSurveyViewBinding)bind(component, view, R.layout.belsatro_survey_view);
    }
}
