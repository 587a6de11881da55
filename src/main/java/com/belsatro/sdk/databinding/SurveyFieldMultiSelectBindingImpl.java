/*
 * Shows a SurveyFieldData record in the survey_field_multi_select views. Its top and bottom texts
 * go through TextBindingUtils.bindHtmlText, and the bottom text view is set to GONE when
 * bottom_text is null. setField and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the instance lock and updates the views only
 * when bit 0x1 or 0x2 was set. The spinner is only located through the id table and handed to the
 * parent class.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import binding.TextBindingUtils;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;

public class SurveyFieldMultiSelectBindingImpl extends SurveyFieldMultiSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Places the spinner in slot 3 of the bindings array; slots 0 to 2 are the root layout,
        // top text and bottom text.
        sViewsWithIds.put(R.id.survey_field_multi_select_spinner, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SurveyFieldMultiSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 4 slots, indices 0 to 3, matching the constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SurveyFieldMultiSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used for lookup, then setRootTag links the root view to this
        // binding.
        this.mboundView0.setTag(null);
        this.surveyFieldBottomText.setTag(null);
        this.surveyFieldTopText.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first pass fill both texts even if no field is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces every pending bit with 0x2, which alone is enough for
                // executeBindings to update all views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.field returns false; a value that is not a SurveyFieldData fails
        // the cast.
        if (BR.field == variableId) {
            setField((com.belsatro.sdk.db.realm.model.survey.SurveyFieldData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setField(@Nullable com.belsatro.sdk.db.realm.model.survey.SurveyFieldData Field) {
        this.mField = Field;
        // Example: after construction the flags hold 0x2; ORing in 0x1 gives 0x3 before the rebind
        // is requested.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.field);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means changes made during the update set new
        // bits and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fieldBottomTextVISIBLEGONE = 0;
        java.lang.String fieldBottomText = null;
        boolean fieldBottomTextNotNull = false;
        java.lang.String fieldTopText = null;
        com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null field both texts stay null, so the bottom text view is set to GONE and
            // both helpers receive null.
            if (field != null) {
                // read field.top_text
                fieldTopText = field.getTop_text();
                // read field.bottom_text
                fieldBottomText = field.getBottom_text();
            }


            // read field.bottom_text != null
            fieldBottomTextNotNull = (fieldBottomText) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(fieldBottomTextNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read field.bottom_text != null ? View.VISIBLE : View.GONE
            fieldBottomTextVISIBLEGONE = ((fieldBottomTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only the bottom text's visibility is derived here; the top text view keeps whatever
        // visibility the layout gave it while its content is replaced.
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottomText);
            this.surveyFieldBottomText.setVisibility(fieldBottomTextVISIBLEGONE);
            TextBindingUtils.bindHtmlText(this.surveyFieldTopText, fieldTopText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): field
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): field.bottom_text == null
        flag 3 (0x8L): field.bottom_text != null
    flag mapping end*/
}
