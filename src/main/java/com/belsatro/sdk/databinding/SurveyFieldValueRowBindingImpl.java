/*
 * Fills one value row from a SurveyFieldValueData. setData and invalidateAll mark mDirtyFlags and
 * schedule a rebind. executeBindings then swaps the flags out under the lock, reads the image,
 * colour and value, and writes them to the icon and text. The icon is GONE whenever the image is
 * null. The divider is held but never updated here.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData;

public class SurveyFieldValueRowBindingImpl extends SurveyFieldValueRowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The divider is found by its id at slot 3 of the 4-entry array that mapBindings fills.
    sViewsWithIds.put(R.id.survey_field_value_row_divider, 3);
  }

  // views
  private final RelativeLayout mboundView0;

  public SurveyFieldValueRowBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SurveyFieldValueRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No bound object is observed, so the local field count is 0. Slots 3, 1 and 2 become the
    // divider, icon and text.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.surveyFieldValueRowIcon.setTag(null);
    this.surveyFieldValueRowText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 forces a full refresh, which the constructor relies on so that the row is filled
        // before setData is called.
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
    // Any id other than data returns false, and a value of the wrong type fails the cast.
    if (BR.data == variableId) {
      setData((SurveyFieldValueData) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setData(SurveyFieldValueData Data) {
    this.mData = Data;
    synchronized(this) {
      // Bit 0x1 is set under the lock so that a rebind already swapping the flags cannot drop it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are taken and cleared together, so a setData that arrives during the updates
      // schedules a rebind of its own.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataColor = null;
    int dataImageVisibility = 0;
    boolean dataImageNotNull = false;
    com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData data = mData;
    com.belsatro.sdk.db.realm.model.BelsatroImageData dataImage = null;
    java.lang.String dataValue = null;

    // Bits 0x1 and 0x2 both refresh every view; nothing is updated piecemeal.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null data skips every read, which leaves the image, colour and value null, so the icon
        // is hidden.
        if (data != null) {
          // read data.image
          dataImage = data.getImage();
          // read data.color
          dataColor = data.getColor();
          // read data.value
          dataValue = data.getValue();
        }

        // read data.image != null
        dataImageNotNull = (dataImage) != (null);
      // This only notes the chosen branch in the local copy, and that copy is not read afterwards.
      if((dirtyFlags & 0x3L) != 0) {
        if(dataImageNotNull) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }

        // read data.image != null ? View.VISIBLE : View.GONE
        dataImageVisibility = ((dataImageNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // For example, a value "Yes" with no image shows the text "Yes" and sets the icon to GONE. The
    // colour is applied before the image on the same icon.
    if ((dirtyFlags & 0x3L) != 0) {

      this.surveyFieldValueRowIcon.setVisibility(dataImageVisibility);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindColor(this.surveyFieldValueRowIcon, dataColor);
      com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindImage(this.surveyFieldValueRowIcon, dataImage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surveyFieldValueRowText, dataValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
      flag 2 (0x4L): data.image == null
      flag 3 (0x8L): data.image != null
    flag mapping end*/
}
