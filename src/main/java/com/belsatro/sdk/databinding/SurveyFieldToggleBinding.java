/*
 * Gives typed access to the inflated survey toggle layout. It exposes the top and bottom text
 * views, the switch and the icon as final fields, and it holds the survey field that is currently
 * bound. inflate creates the layout and its binding, and bind wraps a view that is already
 * inflated. The overloads that take no component use DataBindingUtil's default component.
 * Subclasses implement setField to push the field into the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldToggleBinding extends ViewDataBinding {
  public final TextView surveyFieldBottomText;

  public final SwitchCompat surveyFieldSwitch;

  public final ImageView surveyFieldToggleIcon;

  public final TextView surveyFieldTopText;

  /**
   * This stays null until setField stores a field in the implementing class.
   */
  protected SurveyFieldData mField;

  protected SurveyFieldToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView surveyFieldBottomText, SwitchCompat surveyFieldSwitch,
      ImageView surveyFieldToggleIcon, TextView surveyFieldTopText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldBottomText = surveyFieldBottomText;
    this.surveyFieldSwitch = surveyFieldSwitch;
    this.surveyFieldToggleIcon = surveyFieldToggleIcon;
    this.surveyFieldTopText = surveyFieldTopText;
  }

  /**
   * Implementations store the field and schedule a rebind instead of updating the views at once.
   */
  public abstract void setField(SurveyFieldData field);

  public SurveyFieldData getField() {
    return mField;
  }

  public static SurveyFieldToggleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldToggleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates survey_field_toggle into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<SurveyFieldToggleBinding>inflateInternal(inflater, R.layout.survey_field_toggle, root, attachToRoot, component);
  }

  public static SurveyFieldToggleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldToggleBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given and nothing is attached, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<SurveyFieldToggleBinding>inflateInternal(inflater, R.layout.survey_field_toggle, null, false, component);
  }

  public static SurveyFieldToggleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldToggleBinding bind(View view, Object component) {
    return (SurveyFieldToggleBinding)bind(component, view, R.layout.survey_field_toggle);
  }
}
