package survey.input;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import app.contest.binding.ContestClickListener;
import app.dispatch.CallbackDispatcher;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroInputData;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.survey.SurveyInputView;

import java.util.Calendar;

import logging.Logger2;
import app.sdk.task.AppDataInterceptTask;
import util.StringUtils;
import watcher.TextChangeWatcher;

/**
 * Survey field implementation for <b>text</b> based (text, number, email, name, date, birthday)
 * inputs.
 */
public final class SurveyTextInput extends SurveyInputField {

    public EditText input;
    public String regex;
    public String regexErrorText;

    public final Calendar now = Calendar.getInstance();
    public Calendar selectedDate;

    /**
     * Create text based input field.
     *
     * @param view The input view this input will bind to.
     * @param inputRef The input definition that this view represents.
     * @param surveyId The survey this input belongs to.
     */
    public SurveyTextInput(SurveyInputView view, ArticleFieldData inputRef, String surveyId) {
        super(view, inputRef, surveyId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindView(final SurveyInputView view, final BelsatroInputData inputRef) {
        // An empty type leaves input null, and every later method dereferences it.
        if(StringUtils.isEmpty(type)) {
            Logger2.warn("SurveyTextResult", "Field[%s] input type is null", fieldId);
            return;
        }

        Logger2.log("SurveyTextResult", "field[%s] isIs_required[%s] type[%s]", 0, false, fieldId, inputRef.isRequired(), inputRef.getType());

        input = view.findViewById(R.id.textInput);

        this.regex = !TextUtils.isEmpty(inputRef.getRegex()) ? inputRef.getRegex() : null;
        this.regexErrorText = inputRef.getRegexErrorText();
        input.setHint(inputRef.getHint());

        // Free-text fields default to multi-line with sentence capitalisation.
        int inputTypes = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        switch (type) {
            case "email":
                inputTypes = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "number":
                inputTypes = InputType.TYPE_CLASS_NUMBER;
                break;
        }
        input.setInputType(inputTypes);

        // Listen for text changes if the input is not a date.
        if (isDateField()) {
            // Listen for clicks on the input.
            input.setOnClickListener(new ContestClickListener(this, 4));

            // Make input unable to get focus.
            input.setFocusable(false);
            input.setClickable(true);

            BelsatroRealmHelper.read(new CallbackDispatcher(9)).onResult(new AppDataInterceptTask(this, 25)).runTransactionAsync();
        } else {
            input.addTextChangedListener(new TextChangeWatcher(this, 3));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SurveyAnswerData buildAnswer() {
        String inputString = input.getText().toString();

        // Errors are only set for required fields. Regex failure takes priority over emptiness.
        // An invalid field shows its error and gives no answer.
        if (required) {
            if (regex != null && !TextUtils.isEmpty(regex) && !BelsatroUtil.text().isRegexValid(regex, inputString)) {
                input.setError(regexErrorText);
                return null;
            } else if (TextUtils.isEmpty(inputString) || (isDateField() && selectedDate == null)) {
                input.setError(input.getResources().getString(R.string.FORM_FIELD_ERROR_EMPTY));
                return null;
            }
        }

        SurveyAnswerData answerData = new SurveyAnswerData();
        answerData.setKey(surveyKey + fieldId);
        answerData.setSurveyKey(surveyKey);
        answerData.setFieldID(fieldId);
        answerData.setType(type);

        // Reached only by a valid answer, so an error left from an earlier attempt is cleared.
        input.setError(null);

        // An exact comparison, so it only matches the "number" type's flags.
        if (input.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            double val;
            try {
                val = Double.parseDouble(inputString);
            } catch (NumberFormatException nfe) {
                Logger2.error("SurveyTextResult", "Error getting number value from survey answer");
                // Integer.MIN_VALUE marks an unparsable or empty number, so such answers are still
                // saved.
                val = Integer.MIN_VALUE;
            }
            answerData.setValueNumber(val);
        } else if (isDateField() && selectedDate != null){
            // A date field with no selected date falls through to the string branch below.
            long unixTimestamp = BelsatroUtil.time().getUnixTimestamp(selectedDate);
            answerData.setValueNumber(unixTimestamp);
        } else {
            answerData.setValueString(inputString);
        }

        return answerData;
    }

    public final boolean isDateField() {
        return "birthday".equals(type) || "date".equals(type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void restoreAnswer(SurveyAnswerData answer) {
        if(answer == null) return;

        if (isDateField()) {
            selectedDate = Calendar.getInstance();
            // The stored number is read as a unix timestamp, mirroring buildAnswer.
            selectedDate.setTime(BelsatroUtil.time().parseUnixTimestamp(answer.getValueNumber()));

            if (selectedDate != null) {
                input.setText(BelsatroUtil.time().formatUiBirthday(selectedDate.getTime()));
            }

        } else {
            input.setText(answer.getValueString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void showError(String message) {
        input.setError(message);
    }
}
