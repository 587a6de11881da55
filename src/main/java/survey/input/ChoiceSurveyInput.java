/*
 * Backs one survey field whose answer is picked rather than typed, with the widget chosen by kind.
 * bindView finds or builds the widget and its companion view or adapter and stores them in the
 * untyped input and label fields. buildAnswer, restoreAnswer and the error methods cast those
 * fields back by the same kind, so they rely on bindView having run for it. Answers go into
 * SurveyAnswerData as a boolean, a list of strings or a number, keyed by survey key plus field id.
 */
package survey.input;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.SelectableAdapter;
import app.video2.SeekBarListener;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroInputData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.util.view.survey.SurveyInputView;

import logging.Logger2;
import spinner.SpinnerValueAdapter;

import io.realm.RealmList;

import java.util.HashSet;
import java.util.List;

/**
 * Survey field implementation for <b>choice</b> based (checkbox, toggle, select, multi-select, range)
 * inputs.
 */
public final class ChoiceSurveyInput extends SurveyInputField {
    /**
     * Selects the variant for every method: 0 is checkbox or toggle, 1 multi-select, 2 spinner,
     * and any other value a range seek bar.
     */
    public final int kind;

    /**
     * Holds the CompoundButton for kind 0, the SelectableAdapter for kind 1, the Spinner for kind
     * 2 and the SeekBar otherwise.
     */
    public Object input;
    /**
     * Holds a TextView for kinds 0 and 1 and for the range, but the SpinnerValueAdapter for kind
     * 2, which is why the spinner kind has no label to put errors on.
     */
    public Object label;

    /**
     * Create choice based input field.
     *
     * @param view     The input view this input will bind to.
     * @param inputRef The input definition that this view represents.
     * @param surveyId The survey this input belongs to.
     * @param kind     Which kind of choice input this is.
     */
    public ChoiceSurveyInput(SurveyInputView view, ArticleFieldData inputRef, String surveyId, int kind) {
        super(view, inputRef, surveyId);

        this.kind = kind;
        // The base constructor bound the view before kind was set (as 0): bind it again for the
        // other kinds.
        if (kind != 0) bindView(view, inputRef.getInput());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindView(SurveyInputView view, BelsatroInputData inputRef) {
        switch (kind) {
            case 0: {
                Boolean isRequired = inputRef.isRequired();
                String type = inputRef.getType();
                Logger2.log(tag, "field[%s] isIs_required[%s] type[%s]", 0, false, fieldId, isRequired, type);

                // Only "checkbox" and "toggle" are matched; any other type assigns neither field
                // here.
                switch (inputRef.getType()) {
                    case "checkbox":
                        label = view.findViewById(R.id.checkboxLabel);
                        ((TextView) label).setText(inputRef.getHint());

                        input = view.findViewById(R.id.checkboxInput);
                        break;
                    case "toggle":
                        label = view.findViewById(R.id.toggleLabel);
                        ((TextView) label).setText(inputRef.getHint());

                        input = view.findViewById(R.id.toggleInput);
                        break;
                }

                break;
            }
            // Each value is added with its id, and the ids are what buildAnswer saves and
            // restoreAnswer selects by.
            case 1: {
                input = new SelectableAdapter<BelsatroInputValueData>(1);
                List<BelsatroInputValueData> values = inputRef.getValues();

                for (BelsatroInputValueData value : values) {
                    ((SelectableAdapter) input).addItem(value, value.getId());
                }

                // A max of 3 sets selectionLimit to 3; a negative max such as -1 sets it to null.
                if (inputRef.getMax() >= 0) ((SelectableAdapter) input).selectionLimit = inputRef.getMax();
                else ((SelectableAdapter) input).selectionLimit = null;

                RecyclerView recyclerView = view.findViewById(R.id.multiSelectInput);
                label = view.findViewById(R.id.multiSelectHint);
                ((TextView) label).setText(inputRef.getHint());

                Context context = view.getContext();

                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter((SelectableAdapter) input);

                break;
            }
            case 2: {
                // For this kind the adapter is kept in label so buildAnswer and restoreAnswer can
                // read items back by position.
                input = view.findViewById(R.id.spinnerInput);
                label = new SpinnerValueAdapter(view.getContext());

                ((SpinnerValueAdapter) label).addAll(inputRef.getValues());
                ((SpinnerValueAdapter) label).notifyDataSetChanged();

                ((Spinner) input).setAdapter((SpinnerValueAdapter) label);
                break;
            }
            // Reached for every kind other than 0, 1 and 2.
            default: {
                SeekBar.OnSeekBarChangeListener seekerListener = new SeekBarListener(this, 1);

                label = view.findViewById(R.id.rangeLabel);
                input = view.findViewById(R.id.rangeInput);

                ((SeekBar) input).setOnSeekBarChangeListener(seekerListener);

                ((SeekBar) input).setMax(inputRef.getMax());
                ((TextView) label).setText(String.valueOf(((SeekBar) input).getProgress()));
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SurveyAnswerData buildAnswer() {
        switch (kind) {
            case 0: {
                boolean checked;
                checked = ((CompoundButton) input).isChecked();

                SurveyAnswerData answerData = new SurveyAnswerData();
                // The answer key joins the two strings directly, so surveyKey "s1" and fieldId
                // "f2" give "s1f2"; the other kinds build the same key.
                answerData.setKey(surveyKey + fieldId);
                answerData.setSurveyKey(surveyKey);
                answerData.setFieldID(fieldId);
                answerData.setType(type);
                answerData.setValueBoolean(checked);
                return answerData;
            }
            case 1: {
                SurveyAnswerData answerData = new SurveyAnswerData();
                RealmList<String> values = new RealmList<>();
                // Taken from a HashSet, so the order of the saved ids follows the set's iteration,
                // not the order shown.
                HashSet<BelsatroInputValueData> selectedItems = ((SelectableAdapter) input).getSelectedItems();

                for (BelsatroInputValueData inputValueData : selectedItems) {
                    values.add(inputValueData.getId());
                }

                answerData.setKey(surveyKey + fieldId);
                answerData.setSurveyKey(surveyKey);
                answerData.setFieldID(fieldId);
                answerData.setType(type);
                answerData.setValues(values);
                return answerData;
            }
            case 2: {
                SurveyAnswerData answerData = new SurveyAnswerData();
                int index = ((Spinner) input).getSelectedItemPosition();
                // The stored value here is getValue(), and restoreAnswer compares saved entries
                // against getValue() as well. A
                // position of -1, meaning nothing selected, would fail in getItem.
                String value = ((SpinnerValueAdapter) label).getItem(index).getValue();
                RealmList<String> values = new RealmList<>();
                values.add(0, value);

                answerData.setKey(surveyKey + fieldId);
                answerData.setSurveyKey(surveyKey);
                answerData.setFieldID(fieldId);
                answerData.setType(type);
                answerData.setValues(values);
                return answerData;
            }
        }

        // Reached only by the range kind, since each of kinds 0, 1 and 2 returns inside the
        // switch; the progress is stored as the number value.
        int position = ((SeekBar) input).getProgress();
        SurveyAnswerData answerData = new SurveyAnswerData();
        answerData.setKey(surveyKey + fieldId);
        answerData.setSurveyKey(surveyKey);
        answerData.setFieldID(fieldId);
        answerData.setType(type);
        answerData.setValueNumber(position);
        return answerData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void restoreAnswer(SurveyAnswerData answer) {
        // A null answer leaves every kind of widget untouched.
        switch (kind) {
            case 0: {
                if (answer != null) {
                    ((CompoundButton) input).setChecked(answer.isValueBoolean());
                }

                break;
            }
            case 1: {
                if (answer != null) {
                    // Each saved id is selected by key, then one refresh redraws the list.
                    for (String key : answer.getValues()) {
                        ((SelectableAdapter) input).setSelected(key, true);
                    }

                    ((SelectableAdapter) input).notifyDataSetChanged();
                }

                break;
            }
            case 2: {
                if (answer != null) {
                    RealmList<String> values = answer.getValues();
                    // A spinner answer is restored only when exactly one value was saved; the
                    // first item whose value equals it is selected, so a saved "b" among items
                    // "a","b" selects position 1.
                    if (values.size() == 1) {
                        String selectedValue = values.get(0);

                        if (selectedValue != null) {
                            for (int i = 0; i < ((SpinnerValueAdapter) label).getCount(); i++) {
                                BelsatroInputValueData item = ((SpinnerValueAdapter) label).getItem(i);

                                if (item != null && selectedValue.equals(item.getValue())) {
                                    ((Spinner) input).setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                break;
            }
            default: {
                // The saved number is cast to int, so 4.0 becomes progress 4 and any fractional
                // part is dropped.
                if (answer != null) {
                    ((SeekBar) input).setProgress((int) answer.getValueNumber());
                }
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void showError(String message) {
        // Only kinds 0 and 1 show an error, on their label TextView; clearError likewise clears
        // only those two.
        switch (kind) {
            case 0: {
                ((TextView) label).setError(message);
                break;
            }
            case 1: {
                ((TextView) label).setError(message);
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void clearError() {
        switch (kind) {
            case 0: {

                ((TextView) label).setError(null);
                break;
            }
            case 1: {
                ((TextView) label).setError(null);
                break;
            }
        }
    }
}
