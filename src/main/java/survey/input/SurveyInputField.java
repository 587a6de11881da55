/*
 * Base for one survey input control: the constructor reads the id, required flag and type from the
 * field data, shows or hides the required marker, lets the subclass bind its view, then starts an
 * asynchronous Realm read that later calls restoreAnswer with any saved answer. Subclasses supply
 * view binding, building and restoring answers, and error display.
 */
package survey.input;

import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroInputData;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.util.view.survey.SurveyInputView;

public abstract class SurveyInputField {
    public final boolean required;
    public final String fieldId;
    public final String surveyKey;
    public final String tag = getClass().getSimpleName();
    public final String type;
    public final View view;

    public SurveyInputField(SurveyInputView inputView, ArticleFieldData data, String surveyKey) {
        this.view = inputView;
        this.fieldId = data.getId();
        this.surveyKey = surveyKey;
        BelsatroInputData input = data.getInput();
        // Without input data nothing is bound, the marker is left untouched and no saved answer is
        // loaded.
        if (input == null) {
            this.required = false;
            this.type = null;
            return;
        }
        this.required = input.isRequired();
        this.type = input.getType();

        // The marker may be absent from the inflated layout, hence the null check.
        ImageView imageView = (ImageView) inputView.findViewById(R.id.belsatro_red_dot);
        if (imageView != null) {
            imageView.setVisibility(input.isRequired() ? View.VISIBLE : View.GONE);
        }
        // Called from the base constructor, before any subclass field initializers run.
        bindView(inputView, input);

        // One loader instance runs the query and a second receives the result; restoreAnswer may
        // get null when no answer is stored.
        BelsatroRealmHelper.read(new SurveyAnswerLoader(this)).onResult(new SurveyAnswerLoader(this)).runTransactionAsync();
    }

    /**
     * No-op by default; subclasses may override.
     */
    public void clearError() { }

    public abstract SurveyAnswerData buildAnswer();

    public abstract void restoreAnswer(SurveyAnswerData surveyAnswerData);

    public abstract void showError(String message);

    public abstract void bindView(SurveyInputView inputView, BelsatroInputData belsatroInputData);
}
