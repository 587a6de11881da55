/*
 * Loads the saved answer for one survey input field and hands it back to that field.
 * runTransaction queries SurveyAnswerData by the field's surveyKey and fieldId and returns a
 * detached copy or null, and onTransactionResult passes that result on to restoreAnswer.
 */
package survey.input;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;

import io.realm.Realm;

public final class SurveyAnswerLoader implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final SurveyInputField surveyInputField;

    public SurveyAnswerLoader(SurveyInputField surveyInputField) {
        this.surveyInputField = surveyInputField;
    }

    public void onTransactionResult(Object obj) {
        this.surveyInputField.restoreAnswer((SurveyAnswerData) obj);
    }

    public Object runTransaction(Realm realm) {
        SurveyInputField surveyInputField = this.surveyInputField;
        SurveyAnswerData data = realm.where(SurveyAnswerData.class)
                .equalTo("surveyKey", surveyInputField.surveyKey)
                .equalTo("fieldID", surveyInputField.fieldId).findFirst();
        // copyFromRealm detaches the object from the Realm so it can be used after the transaction
        // closes; null passes through when nothing matches.
        return data != null ? realm.copyFromRealm(data) : data;
    }
}
