/*
 * Pushes a SurveyFieldData record into the survey_field_select_multiple views. Icon and color go
 * to an image view, and the top and bottom texts go to two text views as HTML, each view hidden
 * when its value is null. setField and invalidateAll mark bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears the bits under the instance lock and, when bit
 * 0x1 or 0x2 is among them, reads the field once and updates all those views. The recycler is only
 * located by id and exposed through the parent class.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.util.binding.BelsatroBindingUtils;

public class SurveyFieldSelectMultipleBindingImpl extends SurveyFieldSelectMultipleBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler takes slot 4 of the bindings array; slots 0 to 3 are the root, icon image,
        // top text and bottom text, as cast in the constructor.
        sViewsWithIds.put(R.id.survey_field_select_multiple_recycler, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public SurveyFieldSelectMultipleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SurveyFieldSelectMultipleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Removes the tags mapBindings relied on to find these views; setRootTag then associates
        // the root with this binding.
        this.mboundView1.setTag(null);
        this.surveyFieldBottomText.setTag(null);
        this.surveyFieldTopText.setTag(null);
        setRootTag(root);
        // The initial 0x2 guarantees a first full pass; with no field set, the image and both
        // texts end up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all pending bits with 0x2, which by itself passes the 0x3 check in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Reports pending work while any bit remains, including the all-ones starting
                // value.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.field is handled; other ids yield false, and an object of the wrong type throws
        // ClassCastException at the cast.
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
        // Example: a new binding holds 0x2; setting a field makes it 0x3 and requestRebind
        // schedules executeBindings.
        this.mField = Field;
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
        // The snapshot and clear happen under the lock, so a setField during the view updates
        // marks new bits and another pass follows.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fieldTopText = null;
        java.lang.String fieldColor = null;
        java.lang.String fieldBottomText = null;
        boolean fieldIconNotNull = false;
        boolean fieldBottomTextNotNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2 = 0;
        boolean fieldTopTextNotNull = false;
        com.belsatro.sdk.db.realm.model.BelsatroImageData fieldIcon = null;
        com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;

        // Mask 0x3 is the field bit plus invalidate-all; without either, the views keep their
        // current state.
        if ((dirtyFlags & 0x3L) != 0) {
            // When the field is null every read value stays null, giving GONE for the image and
            // both texts.
            if (field != null) {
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
            // read field.bottom_text != null
            fieldBottomTextNotNull = (fieldBottomText) != (null);
            // read field.top_text != null
            fieldTopTextNotNull = (fieldTopText) != (null);
            // Marks the local copy, per the flag mapping, with whether icon, bottom text and top
            // text were null.
            if((dirtyFlags & 0x3L) != 0) {
                if(fieldIconNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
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
            if((dirtyFlags & 0x3L) != 0) {
                if(fieldTopTextNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read field.icon != null ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE = ((fieldIconNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read field.bottom_text != null ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1 = ((fieldBottomTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read field.top_text != null ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2 = ((fieldTopTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: icon null, bottom_text "Note" and top_text null give GONE, VISIBLE and GONE for
        // the image, bottom text and top text.
        if ((dirtyFlags & 0x3L) != 0) {

            // Color and icon for the image view come from the same field; each helper receives the
            // raw value, null included.
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE);
            BelsatroBindingUtils.bindColor(this.mboundView1, fieldColor);
            BelsatroBindingUtils.bindImage(this.mboundView1, fieldIcon);
            this.surveyFieldBottomText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1);
            BelsatroBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottomText);
            this.surveyFieldTopText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2);
            BelsatroBindingUtils.bindHtmlText(this.surveyFieldTopText, fieldTopText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): field
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): field.top_text == null
        flag 3 (0x8L): field.top_text != null
        flag 4 (0x10L): field.icon == null
        flag 5 (0x20L): field.icon != null
        flag 6 (0x40L): field.bottom_text == null
        flag 7 (0x80L): field.bottom_text != null
    flag mapping end*/
}
