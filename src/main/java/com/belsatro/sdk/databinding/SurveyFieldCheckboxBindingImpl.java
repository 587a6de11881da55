/*
 * Binds a SurveyFieldData onto the checkbox field layout: an icon that takes the field's colour
 * and image, plus top and bottom texts. The icon and the bottom text are hidden when their values
 * are null. setField and invalidateAll set bits in mDirtyFlags and request a rebind, and
 * executeBindings takes those bits under the lock and writes the views. The checkbox and its
 * layout are exposed to callers, but the binding pass never writes to them.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;

public class SurveyFieldCheckboxBindingImpl extends SurveyFieldCheckboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the checkbox layout and the checkbox have ids, in slots 4 and 5; slots 0 to 3 are
        // the root, the icon and the two texts.
        sViewsWithIds.put(R.id.survey_field_checkbox_layout, 4);
        sViewsWithIds.put(R.id.survey_field_checkbox, 5);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Icon view with no public field; its visibility, colour and image all come from the field.
     */
    @NonNull
    private final ImageView mboundView1;

    // General
    private long mDirtyFlags = -1L;

    public SurveyFieldCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array covering slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SurveyFieldCheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the bottom text, 5 the checkbox, 4 its layout and 2 the top text.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.surveyFieldBottomText.setTag(null);
        this.surveyFieldTopText.setTag(null);
        setRootTag(root);
        // The first pass runs with a null field, which hides the icon and the bottom text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-rebind bit 0x2.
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
        // Only BR.field is handled; other ids leave the binding untouched and return false.
        if (BR.field == variableId) {
            setField((SurveyFieldData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setField(@Nullable SurveyFieldData Field) {
        this.mField = Field;
        synchronized(this) {
            // Bit 0x1 records a new field; executeBindings acts on 0x1 or 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.field);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset together, so a setField that arrives mid-pass raises a new bit
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fieldBottom_text = null;
        int mboundView1VISIBLEVISIBLEGONE = 0;
        int surveyFieldBottomTextVISIBLEVISIBLEGONE = 0;
        java.lang.String fieldColor = null;
        java.lang.String fieldTop_text = null;
        com.belsatro.sdk.db.realm.model.BelsatroImageData fieldIcon = null;
        com.belsatro.sdk.db.realm.model.survey.SurveyFieldData field = mField;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null field leaves all four values null.
                if (field != null) {
                    // read field.bottom_text
                    fieldBottom_text = field.getBottom_text();
                    // read field.color
                    fieldColor = field.getColor();
                    // read field.top_text
                    fieldTop_text = field.getTop_text();
                    // read field.icon
                    fieldIcon = field.getIcon();
                }


                // read field.icon == null
                boolean fieldIconNull = (fieldIcon) == (null);
                // read field.bottom_text == null
                boolean fieldBottom_textNull = (fieldBottom_text) == (null);

                // The bits set here change only the local copy and are not read afterwards in this
                // method.
                if((dirtyFlags & 0x3L) != 0) {
                    if(fieldIconNull) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(fieldBottom_textNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read field.icon == null ? View.GONE : View.VISIBLE
                    mboundView1VISIBLEVISIBLEGONE = ((fieldIconNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read field.bottom_text == null ? View.GONE : View.VISIBLE
                    surveyFieldBottomTextVISIBLEVISIBLEGONE = ((fieldBottom_textNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: a field with an icon, a colour and top text but no bottom text shows the icon
        // with that colour and image, hides the bottom text, and still passes null to bindHtmlText
        // for it.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(mboundView1VISIBLEVISIBLEGONE);
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindColor(this.mboundView1, fieldColor);
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindImage(this.mboundView1, fieldIcon);
            this.surveyFieldBottomText.setVisibility(surveyFieldBottomTextVISIBLEVISIBLEGONE);
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldBottomText, fieldBottom_text);
            // The top text has no visibility rule and is bound even when it is null.
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyFieldTopText, fieldTop_text);
        }
    }
}
