/*
 * Fragment that shows a survey view for the survey key found under "intent_survey_key" in its
 * arguments, set so that submitting closes the activity. loadContent does nothing; all setup
 * happens in onContentViewCreated, which then starts the content phase.
 */
package survey;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;

import app.auth.ui.ContentFragment;

public class SurveyFragment extends ContentFragment {
    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle data) {}

    @Override
    public final int getLayoutId()
    {
        return 2131558764;
    }

    @Override
    public final void onContentViewCreated(Bundle data, View inflated)
    {
        BelsatroSurveyView surveyView = (BelsatroSurveyView) inflated.findViewById(2131363138);
        BaseBundle args = arguments;
        // Without arguments, the survey key is set to null.
        surveyView.setSurveyKey(args == null ? null : args.getString("intent_survey_key"));
        surveyView.setSubmittingClosesActivity(true);

        // Called only after the survey view has its key and close behavior set.
        startContentPhase();
    }
}
