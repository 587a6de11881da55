/*
 * Survey fetch request tied to a survey view: on success it reads the survey from Realm
 * asynchronously through SurveyLoader to fill the view, and errors are ignored.
 */
package survey.input;

import app.survey.FetchSurveyRequest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;

public final class SurveyViewListener extends FetchSurveyRequest {
    public final BelsatroSurveyView surveyView;

    public SurveyViewListener(BelsatroSurveyView surveyView, String surveyId) {
        super(surveyId);
        this.surveyView = surveyView;
    }

    @Override
    public void notifyError(int i) {
        // Intentionally empty.
    }

    @Override
    public void notifySuccess(int i) {
        BelsatroSurveyView surveyView = this.surveyView;
        // Separate SurveyLoader instances serve as query and result listener; both point to the
        // same view.
        BelsatroRealmHelper.read(new SurveyLoader(surveyView)).onResult(new SurveyLoader(surveyView)).runTransactionAsync();
    }
}
