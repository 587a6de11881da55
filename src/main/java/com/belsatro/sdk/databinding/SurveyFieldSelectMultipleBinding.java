/*
 * Holds typed references to the survey_field_select_multiple layout's top text, bottom text and
 * recycler, plus the survey field record shown there. It also provides static factories that
 * inflate the layout or attach to an existing view. Each factory passes
 * R.layout.survey_field_select_multiple to the library's inflateInternal or bind helper. Overloads
 * lacking a component use DataBindingUtil's default one, and setField is left to the concrete
 * subclass.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldSelectMultipleBinding extends ViewDataBinding {
  @NonNull
  public final TextView surveyFieldBottomText;

  @NonNull
  public final RecyclerView surveyFieldSelectMultipleRecycler;

  @NonNull
  public final TextView surveyFieldTopText;

  /**
   * Value last handed to setField, read back by getField; null until then.
   */
  protected SurveyFieldData mField;

  /**
   * Gets views already found by the subclass; _localFieldCount is forwarded unchanged to the base
   * class.
   */
  protected SurveyFieldSelectMultipleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView surveyFieldBottomText,
      RecyclerView surveyFieldSelectMultipleRecycler, TextView surveyFieldTopText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldBottomText = surveyFieldBottomText;
    this.surveyFieldSelectMultipleRecycler = surveyFieldSelectMultipleRecycler;
    this.surveyFieldTopText = surveyFieldTopText;
  }

  /**
   * Implementations store the value in mField and request a rebind.
   */
  public abstract void setField(@Nullable SurveyFieldData field);

  @Nullable
  public SurveyFieldData getField() {
    return mField;
  }

  /**
   * root gives layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static SurveyFieldSelectMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldSelectMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldSelectMultipleBinding>inflateInternal(inflater, R.layout.survey_field_select_multiple, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the inflated root is not attached and has no container layout
   * parameters.
   */
  @NonNull
  public static SurveyFieldSelectMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldSelectMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldSelectMultipleBinding>inflateInternal(inflater, R.layout.survey_field_select_multiple, null, false, component);
  }

  /**
   * Expects a view whose tree came from the survey_field_select_multiple layout.
   */
  public static SurveyFieldSelectMultipleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldSelectMultipleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SurveyFieldSelectMultipleBinding)bind(component, view, R.layout.survey_field_select_multiple);
  }
}
