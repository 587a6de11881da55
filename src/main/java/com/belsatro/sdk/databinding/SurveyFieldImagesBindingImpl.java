/*
 * Fills the survey_field_images views from a SurveyFieldData record. The icon and color go to an
 * image view, and the top and bottom texts go to two text views as HTML. Each of those three views
 * is shown only when its value is non-null. setField and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the instance lock and,
 * when bit 0x1 or 0x2 is present, reads the field once and pushes every value to the views. The
 * add button and recycler are only located through an id table and exposed by the parent class.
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

public class SurveyFieldImagesBindingImpl extends SurveyFieldImagesBinding {

    /**
     * No included layouts, so null is what mapBindings receives for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the id-located views in slots 4 to 6 of the bindings array; slots 0 to 3 hold the
        // root, icon image, top text and bottom text, as the constructor's casts show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.survey_field_image_add_button_layout, 4);
        sViewsWithIds.put(R.id.survey_field_image_add_button_icon, 5);
        sViewsWithIds.put(R.id.survey_field_images_recycler, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public SurveyFieldImagesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of 7 view slots, indices 0 to 6, which the private
        // constructor casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SurveyFieldImagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find these views; setRootTag then ties
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.surveyFieldBottomText.setTag(null);
        this.surveyFieldTopText.setTag(null);
        setRootTag(root);
        // Starting with flag 0x2 makes the first executeBindings fill the views even if setField
        // is never called; with no field, all values are null and the icon and both texts are set
        // to GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits; 0x2 alone still passes the 0x3 test
                // in executeBindings, so the next pass updates every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.field is accepted; any other id returns false and changes nothing, and a value
        // of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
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
        // Example: on a fresh binding the flags hold 0x2; this setter ORs in 0x1 to give 0x3, and
        // requestRebind schedules executeBindings.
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
        // The flags are copied and cleared under the lock, so a setField arriving while the views
        // are updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fieldTopText = null;
        java.lang.String fieldBottomText = null;
        boolean fieldIconNotNull = false;
        java.lang.String fieldColor = null;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE = 0;
        boolean fieldTopTextNotNull = false;
        boolean fieldBottomTextNotNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2 = 0;
        com.belsatro.sdk.db.realm.model.BelsatroImageData fieldIcon = null;
        com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;

        // 0x3 covers both the field bit and invalidate-all; with neither set, nothing is read or
        // written.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null field leaves icon, texts and color null, which gives GONE for all three
            // views.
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
            // read field.top_text != null
            fieldTopTextNotNull = (fieldTopText) != (null);
            // read field.bottom_text != null
            fieldBottomTextNotNull = (fieldBottomText) != (null);
            // Records in the local copy, following the flag mapping, whether icon, top text and
            // bottom text were null.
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
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE = ((fieldIconNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read field.top_text != null ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1 = ((fieldTopTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read field.bottom_text != null ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2 = ((fieldBottomTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: an icon present, top_text "Hi" and bottom_text null give VISIBLE, VISIBLE and
        // GONE for the image, top text and bottom text.
        if ((dirtyFlags & 0x3L) != 0) {

            // The image view takes both color and icon from the same field; the helpers receive
            // the raw values, null included.
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE);
            BelsatroBindingUtils.bindColor(this.mboundView1, fieldColor);
            BelsatroBindingUtils.bindImage(this.mboundView1, fieldIcon);
            // Each text view gets its visibility and its HTML content from the same value, so a
            // null text is both hidden and passed as null.
            this.surveyFieldBottomText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE2);
            BelsatroBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottomText);
            this.surveyFieldTopText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxParam1VISIBLEGONE1);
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
