/*
 * Gives typed access to the inflated survey slider layout. It exposes the top and bottom text
 * views, the progress value text, the seek bar and the icon as final fields, and it holds the
 * survey field that is currently bound. Callers get an instance from inflate, which inflates the
 * layout and returns its binding, or from bind, which wraps a view that is already inflated. The
 * overloads that take no component pass DataBindingUtil's default component. Subclasses implement
 * setField so that the field's values reach the views.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldSliderBinding extends ViewDataBinding {
  public final TextView surveyFieldBottomText;

  public final TextView surveyFieldProgressValue;

  public final SeekBar surveyFieldSlider;

  public final ImageView surveyFieldSliderIcon;

  public final TextView surveyFieldTopText;

  /**
   * This stays null until setField stores a field, and setField is the only code shown that
   * assigns it.
   */
  protected SurveyFieldData mField;

  protected SurveyFieldSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView surveyFieldBottomText, TextView surveyFieldProgressValue, SeekBar surveyFieldSlider,
      ImageView surveyFieldSliderIcon, TextView surveyFieldTopText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldBottomText = surveyFieldBottomText;
    this.surveyFieldProgressValue = surveyFieldProgressValue;
    this.surveyFieldSlider = surveyFieldSlider;
    this.surveyFieldSliderIcon = surveyFieldSliderIcon;
    this.surveyFieldTopText = surveyFieldTopText;
  }

  /**
   * Implementations store the field and schedule a rebind, so the views change later rather than
   * inside this call.
   */
  public abstract void setField(SurveyFieldData field);

  public SurveyFieldData getField() {
    return mField;
  }

  public static SurveyFieldSliderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldSliderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates survey_field_slider into root, attaches it only when attachToRoot is true, and
    // returns the binding made for that layout.
    return ViewDataBinding.<SurveyFieldSliderBinding>inflateInternal(inflater, R.layout.survey_field_slider, root, attachToRoot, component);
  }

  public static SurveyFieldSliderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldSliderBinding inflate(LayoutInflater inflater,
      Object component) {
    // There is no parent and nothing is attached, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<SurveyFieldSliderBinding>inflateInternal(inflater, R.layout.survey_field_slider, null, false, component);
  }

  public static SurveyFieldSliderBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldSliderBinding bind(View view, Object component) {
    return (SurveyFieldSliderBinding)bind(component, view, R.layout.survey_field_slider);
  }
}
