/*
 * Fills the slider layout from one SurveyFieldData. setField and invalidateAll mark mDirtyFlags
 * and schedule a rebind. executeBindings later swaps those flags out under the lock and reads the
 * field's max value, icon, colour, top text and bottom text into the views. The icon and both
 * texts are set to GONE when their value is null. A null field hides all three and sets the slider
 * maximum to 0.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public class SurveyFieldSliderBindingImpl extends SurveyFieldSliderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the progress value view is looked up by its id, and index 5 is its slot in the 6-entry
    // array that mapBindings fills.
    sViewsWithIds.put(R.id.survey_field_progress_value, 5);
  }

  // views
  private final LinearLayout mboundView0;

  public SurveyFieldSliderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SurveyFieldSliderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 0 because no bound object is observed. Array slots 4, 5, 3, 1 and 2
    // become the bottom text, progress value, slider, icon and top text.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.SeekBar) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.surveyFieldBottomText.setTag(null);
    this.surveyFieldSlider.setTag(null);
    this.surveyFieldSliderIcon.setTag(null);
    this.surveyFieldTopText.setTag(null);
    setRootTag(root);
    // Marking everything dirty means the first rebind fills the views even before any field is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, which replaces pending bits. Bit 0x2 alone is enough
        // because executeBindings treats 0x1 and 0x2 alike.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only the field variable is handled. Any other id returns false, and a value of another type
    // fails the cast.
    if (BR.field == variableId) {
      setField((SurveyFieldData) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setField(SurveyFieldData Field) {
    this.mField = Field;
    synchronized(this) {
      // Bit 0x1 marks the field as changed. Setting it under the lock keeps it from being lost
      // while executeBindings is swapping the flags out.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.field);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means a change inside the bound object never triggers a rebind by itself;
    // only setField and invalidateAll do.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing happen in one locked step, so a setField that arrives during the view
    // updates sets fresh bits and gets a rebind of its own.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String fieldTopText = null;
    java.lang.String fieldColor = null;
    boolean fieldBottomTextNotNull = false;
    com.belsatro.sdk.db.realm.model.BelsatroImageData fieldIcon = null;
    java.lang.String fieldBottomText = null;
    int fieldMaxValue = 0;
    boolean fieldTopTextNotNull = false;
    int fieldBottomTextVisibility = 0;
    int fieldIconVisibility = 0;
    int fieldTopTextVisibility = 0;
    boolean fieldIconNotNull = false;
    com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;

    // Either bit, 0x1 or 0x2, leads to reading every property and updating every view; no view is
    // updated on its own.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null field every read is skipped, which leaves a max of 0 and a null icon, texts
        // and colour.
        if (field != null) {
          // read field.max_value
          fieldMaxValue = field.getMax_value();
          // read field.icon
          fieldIcon = field.getIcon();
          // read field.top_text
          fieldTopText = field.getTop_text();
          // read field.bottom_text
          fieldBottomText = field.getBottom_text();
          // read field.color
          fieldColor = field.getColor();
        }

        // read field.icon != null
        fieldIconNotNull = (fieldIcon) != (null);
        // read field.top_text != null
        fieldTopTextNotNull = (fieldTopText) != (null);
        // read field.bottom_text != null
        fieldBottomTextNotNull = (fieldBottomText) != (null);
      // These blocks record in the local copy which branch of each null check was taken. Only the
      // 0x3 bits decide what happens below.
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldIconNotNull) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldTopTextNotNull) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldBottomTextNotNull) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x40L;
        }
      }

        // read field.icon != null ? View.VISIBLE : View.GONE
        fieldIconVisibility = ((fieldIconNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read field.top_text != null ? View.VISIBLE : View.GONE
        fieldTopTextVisibility = ((fieldTopTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read field.bottom_text != null ? View.VISIBLE : View.GONE
        fieldBottomTextVisibility = ((fieldBottomTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // For example, an icon, top text "Hi", a null bottom text and a max of 10 give icon VISIBLE,
    // top VISIBLE, bottom GONE and a slider max of 10.
    if ((dirtyFlags & 0x3L) != 0) {

      this.surveyFieldBottomText.setVisibility(fieldBottomTextVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottomText);
      this.surveyFieldSlider.setMax(fieldMaxValue);
      this.surveyFieldSliderIcon.setVisibility(fieldIconVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindColor(this.surveyFieldSliderIcon, fieldColor);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindImage(this.surveyFieldSliderIcon, fieldIcon);
      this.surveyFieldTopText.setVisibility(fieldTopTextVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldTopText, fieldTopText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): field
      flag 1 (0x2L): null
      flag 2 (0x4L): field.top_text == null
      flag 3 (0x8L): field.top_text != null
      flag 4 (0x10L): field.icon == null
      flag 5 (0x20L): field.icon != null
      flag 6 (0x40L): field.bottom_text == null
      flag 7 (0x80L): field.bottom_text != null
    flag mapping end*/
}
