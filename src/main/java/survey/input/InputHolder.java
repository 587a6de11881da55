/*
 * View holder that turns one article field's input description into a concrete survey input inside
 * a SurveyInputView. On each bind it clears the view, inflates a layout chosen by the input's type
 * string and sets a matching handler as the view's fieldConfig, passing along the key given at
 * construction. Several type strings share a layout and handler: the text-like types all use
 * SurveyTextInput, and the choice-like types use ChoiceSurveyInput with a mode number. Binding
 * null data, or data without an input, leaves the view as it was.
 */
package survey.input;

import android.view.LayoutInflater;
import android.view.View;

import app.article.ArticleFieldBaseHolder;
import com.belsatro.sdk.R;
import logging.Logger2;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroInputData;
import com.belsatro.sdk.util.view.survey.SurveyInputView;

public final class InputHolder extends ArticleFieldBaseHolder {
    public final String fieldKey;
    public final SurveyInputView inputView;

    public InputHolder(View view, String fieldKey) {
        super(view);
        this.fieldKey = fieldKey;
        // Looked up once; bindData relies on the holder's view containing this id.
        this.inputView = (SurveyInputView) view.findViewById(R.id.belsatro_input);
    }

    @Override
    public void bindData(ArticleFieldData articleFieldData) {
        SurveyInputView inputView = this.inputView;
        // Null data or a null input skips the whole bind, so earlier children and the earlier
        // handler stay in place.
        if (articleFieldData != null && articleFieldData.getInput() != null) {
            BelsatroInputData input = articleFieldData.getInput();
            LayoutInflater inflater = LayoutInflater.from(inputView.getContext());
            inputView.removeAllViews();
            // Logs the input type under a fixed tag before choosing a layout.
            Logger2.log("SurveyInputView", "%s", 0, false, input.getType());
            String type = input.getType();
            String fieldKey = this.fieldKey;
            // Inflate the layout matching the input type and attach its field handler.
            switch (type != null ? type : "") {
                // Text-like types all share one layout and a SurveyTextInput handler.
                case "number":
                case "name":
                case "text":
                case "email":
                case "date":
                case "birthday":
                    // attachToRoot true adds the inflated layout straight into inputView before
                    // the handler is built.
                    inflater.inflate(2131558757, inputView, true);
                    inputView.fieldConfig = new SurveyTextInput(inputView, articleFieldData, fieldKey);
                    break;
                case "slider":
                    inflater.inflate(2131558761, inputView, true);
                    // Choice-style handlers differ only by layout and the last argument: slider
                    // passes 3, dropdown 2, multiple choice 1, and toggle and checkbox 0.
                    inputView.fieldConfig = new ChoiceSurveyInput(inputView, articleFieldData, fieldKey, 3);
                    break;
                case "toggle":
                    inflater.inflate(2131558762, inputView, true);
                    inputView.fieldConfig = new ChoiceSurveyInput(inputView, articleFieldData, fieldKey, 0);
                    break;
                // Images get their own layout and a SurveyImageInput handler.
                case "image":
                    inflater.inflate(2131558758, inputView, true);
                    inputView.fieldConfig = new SurveyImageInput(inputView, articleFieldData, fieldKey);
                    break;
                case "dropdown_list":
                    inflater.inflate(2131558759, inputView, true);
                    inputView.fieldConfig = new ChoiceSurveyInput(inputView, articleFieldData, fieldKey, 2);
                    break;
                case "checkbox":
                    inflater.inflate(2131558756, inputView, true);
                    inputView.fieldConfig = new ChoiceSurveyInput(inputView, articleFieldData, fieldKey, 0);
                    break;
                case "multiple_choice":
                    inflater.inflate(2131558760, inputView, true);
                    inputView.fieldConfig = new ChoiceSurveyInput(inputView, articleFieldData, fieldKey, 1);
                    break;
                default:
                    // An unknown or missing type leaves the view empty and keeps the previous inputField.
                    break;
            }
        }
    }

    @Override
    public View getContentView() {
        // Returns the input container looked up in the constructor.
        return this.inputView;
    }
}
