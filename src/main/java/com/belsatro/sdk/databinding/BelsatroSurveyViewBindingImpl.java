/*
 * Concrete survey binding that pushes the fields of a BelsatroSurveyData into the survey layout.
 * The constructor maps the view tree into an array, passes the slots to the base class and calls
 * invalidateAll so that a first pass runs. setSurvey and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * title, answer date, text and image, and shows each view only when its value is non-null.
 */
package com.belsatro.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsatro.sdk.BR;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;

public class BelsatroSurveyViewBindingImpl extends BelsatroSurveyViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with ids take slots 6 to 9; the other slots, 0 to 5, hold the views without an
        // entry here. For example, survey_answer_title goes to slot 6, which the constructor
        // passes on as surveyAnswerTitle.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.survey_answer_title, 6);
        sViewsWithIds.put(R.id.survey_field_layout, 7);
        sViewsWithIds.put(R.id.survey_fragment_cancel_button, 8);
        sViewsWithIds.put(R.id.survey_fragment_submit_button, 9);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The row holding the answer date; its visibility follows survey.my_answer_date, and it has no
     * public field.
     */
    @NonNull
    private final LinearLayout mboundView2;

    // General
    private long mDirtyFlags = -1L;

    public BelsatroSurveyViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 10-slot array, and the private constructor casts each
        // slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private BelsatroSurveyViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order fixes which view each base field gets: 3 is the date text, 6 the answer
        // title, 5 the description, 7 the field layout, 8 cancel, 9 submit, 1 the image and 4 the
        // title.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that marked these views for mapping are cleared once the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.surveyAnswerDateText.setTag(null);
        this.surveyDescription.setTag(null);
        this.surveyImage.setTag(null);
        this.surveyTitle.setTag(null);
        // Stores this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first pass even before any survey is set; with no survey, every optional view
        // ends up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything. It overwrites rather than ORs the flags, so any
                // earlier bits are absorbed into it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 held before the first
            // invalidate.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.survey is accepted; any other id returns false and changes nothing, and a value
        // of another type fails the cast.
        if (BR.survey == variableId) {
            setSurvey((BelsatroSurveyData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSurvey(@Nullable BelsatroSurveyData Survey) {
        // The reference is stored before the flag is raised, so the pass that requestRebind
        // triggers reads the new survey.
        this.mSurvey = Survey;
        synchronized(this) {
            // Bit 0x1 marks a new survey; together with 0x2 it forms the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.survey);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes no fields, so it never reports a change that would need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setSurvey that arrives during
            // this pass raises a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String surveyTitleSurveyTitle = null;
        int mboundView2VISIBLEVISIBLEGONE = 0;
        int surveyImageVISIBLEVISIBLEGONE = 0;
        java.util.Date surveyMy_answer_date = null;
        java.lang.String surveyText = null;
        // mSurvey is read once; a null survey leaves all four values null below.
        com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData survey = mSurvey;
        int surveyDescriptionVISIBLEVISIBLEGONE = 0;
        com.belsatro.sdk.db.realm.model.BelsatroImageData surveyImage = null;
        int surveyTitleVISIBLEVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (survey != null) {
                    // read survey.title
                    surveyTitleSurveyTitle = survey.getTitle();
                    // read survey.my_answer_date
                    surveyMy_answer_date = survey.getMy_answer_date();
                    // read survey.text
                    surveyText = survey.getText();
                    // read survey.image
                    surveyImage = survey.getImage();
                }


                // read survey.title == null
                boolean surveyTitleSurveyTitleNull = (surveyTitleSurveyTitle) == (null);
                // read survey.my_answer_date == null
                boolean surveyMy_answer_dateNull = (surveyMy_answer_date) == (null);
                // read survey.text == null
                boolean surveyTextNull = (surveyText) == (null);
                // read survey.image == null
                boolean surveyImageNull = (surveyImage) == (null);

                // These bits change only the local copy; what reaches the views depends on the 0x3
                // mask alone.
                if((dirtyFlags & 0x3L) != 0) {
                    if(surveyTitleSurveyTitleNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(surveyMy_answer_dateNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(surveyTextNull) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(surveyImageNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read survey.title == null ? View.GONE : View.VISIBLE
                    surveyTitleVISIBLEVISIBLEGONE = ((surveyTitleSurveyTitleNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read survey.my_answer_date == null ? View.GONE : View.VISIBLE
                    mboundView2VISIBLEVISIBLEGONE = ((surveyMy_answer_dateNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read survey.text == null ? View.GONE : View.VISIBLE
                    surveyDescriptionVISIBLEVISIBLEGONE = ((surveyTextNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read survey.image == null ? View.GONE : View.VISIBLE
                    surveyImageVISIBLEVISIBLEGONE = ((surveyImageNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: a survey with a title and text but no image and no answer date shows the title
        // and the description, while the image and the date row go GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView2.setVisibility(mboundView2VISIBLEVISIBLEGONE);
            // The date text is still bound when its row is hidden, and bindDateTime gets null in
            // that case.
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindDateTime(this.surveyAnswerDateText, surveyMy_answer_date);
            this.surveyDescription.setVisibility(surveyDescriptionVISIBLEVISIBLEGONE);
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindHtmlText(this.surveyDescription, surveyText);
            this.surveyImage.setVisibility(surveyImageVISIBLEVISIBLEGONE);
            // bindImageAndScale receives the image data even when it is null and the view is GONE.
            com.belsatro.sdk.util.binding.BelsatroBindingUtils.bindImageAndScale(this.surveyImage, surveyImage);
            // The title uses the stock TextView adapter, while the description goes through
            // bindHtmlText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surveyTitle, surveyTitleSurveyTitle);
            this.surveyTitle.setVisibility(surveyTitleVISIBLEVISIBLEGONE);
        }
    }
}
