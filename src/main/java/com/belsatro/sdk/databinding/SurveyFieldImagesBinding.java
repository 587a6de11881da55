/*
 * Holds typed references to the views of the survey_field_images layout and the survey field
 * record shown in them. It also offers static factories that either inflate that layout or attach
 * to a view that is already inflated. Every factory ends in the library's inflateInternal or bind
 * helper with R.layout.survey_field_images, and that helper builds the concrete binding. The
 * overloads without a component argument pass DataBindingUtil's default component. Callers then
 * supply data through setField, which the concrete subclass implements.
 */
package com.belsatro.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public abstract class SurveyFieldImagesBinding extends ViewDataBinding {
  @NonNull
  public final TextView surveyFieldBottomText;

  @NonNull
  public final AppCompatImageView surveyFieldImageAddButtonIcon;

  @NonNull
  public final LinearLayout surveyFieldImageAddButtonLayout;

  @NonNull
  public final RecyclerView surveyFieldImagesRecycler;

  @NonNull
  public final TextView surveyFieldTopText;

  /**
   * Value last passed to setField, returned as is by getField; null until a field is set.
   */
  protected SurveyFieldData mField;

  /**
   * Receives views the concrete subclass has already located; _localFieldCount is handed unchanged
   * to the library base class.
   */
  protected SurveyFieldImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView surveyFieldBottomText, AppCompatImageView surveyFieldImageAddButtonIcon,
      LinearLayout surveyFieldImageAddButtonLayout, RecyclerView surveyFieldImagesRecycler,
      TextView surveyFieldTopText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyFieldBottomText = surveyFieldBottomText;
    this.surveyFieldImageAddButtonIcon = surveyFieldImageAddButtonIcon;
    this.surveyFieldImageAddButtonLayout = surveyFieldImageAddButtonLayout;
    this.surveyFieldImagesRecycler = surveyFieldImagesRecycler;
    this.surveyFieldTopText = surveyFieldTopText;
  }

  /**
   * Implementations store the value in mField and schedule a rebind of the views.
   */
  public abstract void setField(@Nullable SurveyFieldData field);

  /**
   * Gives back the stored reference without reading the views, so it reflects the last setField
   * even before a rebind has run.
   */
  @Nullable
  public SurveyFieldData getField() {
    return mField;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static SurveyFieldImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldImagesBinding>inflateInternal(inflater, R.layout.survey_field_images, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static SurveyFieldImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyFieldImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SurveyFieldImagesBinding>inflateInternal(inflater, R.layout.survey_field_images, null, false, component);
  }

  /**
   * Expects a view whose tree was inflated from the survey_field_images layout.
   */
  public static SurveyFieldImagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyFieldImagesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SurveyFieldImagesBinding)bind(component, view, R.layout.survey_field_images);
  }
}
