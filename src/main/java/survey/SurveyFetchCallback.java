package survey;

import survey.input.SurveyLoader;

import app.survey.FetchSurveyRequest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;

/**
 * Fetches the survey for a survey view; once it is stored, the view reads it from the database
 * again, the same read the view starts when it is built.
 */
public final class SurveyFetchCallback extends FetchSurveyRequest {
    public final BelsatroSurveyView view;

    public SurveyFetchCallback(BelsatroSurveyView view, String surveyKey) {
        super(surveyKey);
        this.view = view;
    }

    @Override
    public final void notifySuccess(int code) {
        BelsatroRealmHelper.read(new SurveyLoader(view)).onResult(new SurveyLoader(view)).runTransactionAsync();
    }
}
