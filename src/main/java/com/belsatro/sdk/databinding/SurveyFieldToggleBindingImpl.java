package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public class SurveyFieldToggleBindingImpl extends SurveyFieldToggleBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The switch has no binding expression, so it is found by id and placed in slot 4.
    sViewsWithIds.put(R.id.survey_field_switch, 4);
  }

  // views
  private final LinearLayout mboundView0;

  public SurveyFieldToggleBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Five slots: root, icon, top text, bottom text, and the id-only switch.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SurveyFieldToggleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot indices follow the layout's tag numbering, not the constructor parameter order.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (androidx.appcompat.widget.SwitchCompat) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.surveyFieldBottomText.setTag(null);
    this.surveyFieldToggleIcon.setTag(null);
    this.surveyFieldTopText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind so the views reflect the current field, null included.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 forces every 0x3-guarded block to run on the next pass.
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
    // Only the field variable is accepted; other ids return false.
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
      // Written under the lock shared with executeBindings so flag updates are never lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.field);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing inside the field is observed, so changes to it need a new setField call.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock; a concurrent setField re-marks the flags and triggers
    // another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int fieldBottomTextVisibility = 0;
    java.lang.String fieldColor = null;
    com.belsatro.sdk.db.realm.model.BelsatroImageData fieldIcon = null;
    java.lang.String fieldTopTextOrHint = null;
    java.lang.String fieldHint = null;
    boolean fieldTopTextNotNull = false;
    int fieldTopTextVisibility = 0;
    boolean fieldBottomTextNotNull = false;
    java.lang.String fieldBottomText = null;
    java.lang.String fieldTopText = null;
    boolean fieldIconNotNull = false;
    com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;
    int fieldIconVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null field hides the icon and bottom text, and the top text falls back to a null hint.
        if (field != null) {
          // read field.bottom_text
          fieldBottomText = field.getBottom_text();
          // read field.icon
          fieldIcon = field.getIcon();
          // read field.top_text
          fieldTopText = field.getTop_text();
          // read field.color
          fieldColor = field.getColor();
        }

        // read field.bottom_text != null
        fieldBottomTextNotNull = (fieldBottomText) != (null);
        // read field.icon != null
        fieldIconNotNull = (fieldIcon) != (null);
        // read field.top_text != null
        fieldTopTextNotNull = (fieldTopText) != (null);
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldBottomTextNotNull) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldIconNotNull) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x40L;
        }
      }
      // 0x400 is set only when the top text is null, which gates reading the hint below.
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldTopTextNotNull) {
                dirtyFlags |= 0x8L | 0x800L;
        }
        else {
                dirtyFlags |= 0x4L | 0x400L;
        }
      }

        // read field.bottom_text != null ? View.VISIBLE : View.GONE
        fieldBottomTextVisibility = ((fieldBottomTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read field.icon != null ? View.VISIBLE : View.GONE
        fieldIconVisibility = ((fieldIconNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Top text visibility starts from the top text null check and is then set from the chosen text,
    // so a hint shown in place of top text is visible.
    if ((dirtyFlags & 0x3L) != 0) {
      if((dirtyFlags & 0x3L) != 0) {
        if(fieldTopTextNotNull) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
      }

        // read field.top_text != null ? View.VISIBLE : View.GONE
        fieldTopTextVisibility = ((fieldTopTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // the hint is only needed when there is no top text
    if ((dirtyFlags & 0x400L) != 0) {

        // The hint is read only without top text; with a null field the hint stays null.
        if (field != null) {
          // read field.hint
          fieldHint = field.getHint();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // read field.top_text != null ? field.top_text : field.hint
        fieldTopTextOrHint = ((fieldTopTextNotNull) ? (fieldTopText) : (fieldHint));
        // read (field.top_text != null ? field.top_text : field.hint) != null ? View.VISIBLE : View.GONE
        fieldTopTextVisibility = (((fieldTopTextOrHint) != (null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // All views are rewritten together whenever the field changes.
    if ((dirtyFlags & 0x3L) != 0) {

      this.surveyFieldBottomText.setVisibility(fieldBottomTextVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottomText);
      this.surveyFieldToggleIcon.setVisibility(fieldIconVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindColor(this.surveyFieldToggleIcon, fieldColor);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindImage(this.surveyFieldToggleIcon, fieldIcon);
      this.surveyFieldTopText.setVisibility(fieldTopTextVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldTopText, fieldTopTextOrHint);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): field
      flag 1 (0x2L): null
      flag 2 (0x4L): field.top_text == null
      flag 3 (0x8L): field.top_text != null
      flag 4 (0x10L): top text hidden
      flag 5 (0x20L): top text shown
      flag 6 (0x40L): field.icon == null
      flag 7 (0x80L): field.icon != null
      flag 8 (0x100L): field.bottom_text == null
      flag 9 (0x200L): field.bottom_text != null
      flag 10 (0x400L): field.top_text == null, read field.hint
      flag 11 (0x800L): field.top_text != null
    flag mapping end*/
}
