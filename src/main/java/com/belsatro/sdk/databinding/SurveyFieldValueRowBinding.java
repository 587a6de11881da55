/*
 * Gives typed access to one inflated survey value row. It exposes a divider view, an icon and a
 * text view as final fields, and it holds the SurveyFieldValueData currently bound. inflate
 * creates the layout and its binding, and bind wraps a view that already exists. Overloads without
 * a component fall back to DataBindingUtil's default component. Subclasses implement setData so
 * that the value's fields reach the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData;

public abstract class SurveyFieldValueRowBinding extends ViewDataBinding {
  public final View surveyFieldValueRowDivider;

  public final ImageView surveyFieldValueRowIcon;

  public final TextView surveyFieldValueRowText;

  /**
   * This stays null until setData stores a value.
   */
  protected SurveyFieldValueData mData;

  protected SurveyFieldValueRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View surveyFieldValueRowDivider, ImageView surveyFieldValueRowIcon,
      TextView surveyFieldValueRowText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldValueRowDivider = surveyFieldValueRowDivider;
    this.surveyFieldValueRowIcon = surveyFieldValueRowIcon;
    this.surveyFieldValueRowText = surveyFieldValueRowText;
  }

  /**
   * Implementations store the data and schedule a rebind, so the views update afterwards.
   */
  public abstract void setData(SurveyFieldValueData data);

  public SurveyFieldValueData getData() {
    return mData;
  }

  public static SurveyFieldValueRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldValueRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates survey_field_value_row into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<SurveyFieldValueRowBinding>inflateInternal(inflater, R.layout.survey_field_value_row, root, attachToRoot, component);
  }

  public static SurveyFieldValueRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldValueRowBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent and no attaching, the caller must add the returned root view to a list or
    // container.
    return ViewDataBinding.<SurveyFieldValueRowBinding>inflateInternal(inflater, R.layout.survey_field_value_row, null, false, component);
  }

  public static SurveyFieldValueRowBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldValueRowBinding bind(View view, Object component) {
    return (SurveyFieldValueRowBinding)bind(component, view, R.layout.survey_field_value_row);
  }
}
