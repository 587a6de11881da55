/*
 * Shows a survey view for the id passed as "intent_survey_id". All setup happens in onCreateView,
 * where submitting the survey is also set to close the activity, and updateContent does nothing.
 */
package com.belsatro.sdk.activity.content.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;

public class BelsatroSurveyFragment extends BelsatroContentFragment {

    private BelsatroSurveyView surveyView;

    /**
     * Returns null when there are no arguments or the key is absent, and that null goes to
     * setSurveyKey unchanged.
     */
    @Nullable
    private String getSurveyKey() {
        Bundle args = getArguments();
        if (args == null) return null;
        return args.getString("intent_survey_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.survey_fragment, container, false);
        surveyView = layout.findViewById(R.ViewIds.survey_view);
        surveyView.setSurveyKey(getSurveyKey());
        surveyView.setSubmittingClosesActivity(true);
        return layout;
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle args) {

    }
}
