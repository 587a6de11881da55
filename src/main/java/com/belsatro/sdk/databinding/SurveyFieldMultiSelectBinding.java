/*
 * Holds typed references to the survey_field_multi_select layout's two text views and its spinner,
 * plus the survey field record bound to them. It also provides static factories that inflate that
 * layout or bind a view that already exists. Each factory reaches the library's inflateInternal or
 * bind helper with R.layout.survey_field_multi_select. Overloads without a component pass the
 * default one, and the concrete subclass implements setField.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldMultiSelectBinding extends ViewDataBinding {
  @NonNull
  public final TextView surveyFieldBottomText;

  @NonNull
  public final Spinner surveyFieldMultiSelectSpinner;

  @NonNull
  public final TextView surveyFieldTopText;

  /**
   * Value last given to setField and returned unchanged by getField; null until a field is set.
   */
  protected SurveyFieldData mField;

  /**
   * Views arrive already located by the subclass; _localFieldCount passes straight through to the
   * base class.
   */
  protected SurveyFieldMultiSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView surveyFieldBottomText, Spinner surveyFieldMultiSelectSpinner,
      TextView surveyFieldTopText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldBottomText = surveyFieldBottomText;
    this.surveyFieldMultiSelectSpinner = surveyFieldMultiSelectSpinner;
    this.surveyFieldTopText = surveyFieldTopText;
  }

  /**
   * Implementations keep the value in mField and request a rebind.
   */
  public abstract void setField(@Nullable SurveyFieldData field);

  @Nullable
  public SurveyFieldData getField() {
    return mField;
  }

  /**
   * root provides layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static SurveyFieldMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldMultiSelectBinding>inflateInternal(inflater, R.layout.survey_field_multi_select, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the new root is neither attached nor given container layout
   * parameters.
   */
  @NonNull
  public static SurveyFieldMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldMultiSelectBinding>inflateInternal(inflater, R.layout.survey_field_multi_select, null, false, component);
  }

  /**
   * Expects a view whose tree was inflated from survey_field_multi_select.
   */
  public static SurveyFieldMultiSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldMultiSelectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SurveyFieldMultiSelectBinding)bind(component, view, R.layout.survey_field_multi_select);
  }
}
