/*
 * Builds survey inputs directly, one InputHolder per field row added to a BelsatroSurveyView's
 * container. It then runs validateChildren over the container and reads back survey.answers,
 * survey.requiredCount and the error shown on each input. Field JSON is parsed with the app's Gson
 * parser. Text-type inputs show their error on the text input, while toggle and choice inputs show
 * it on their label.
 */
package survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.screens.SelectableAdapter;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;
import com.belsatro.sdk.util.view.survey.SurveyInputView;
import com.google.gson.JsonParser;

import sdk.SdkSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import survey.input.ChoiceSurveyInput;
import survey.input.InputHolder;
import survey.input.SurveyTextInput;

/**
 * The survey's rules, on the inputs the survey builds for each field type: what validation lets
 * into the answers and which message an invalid field shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurveyValidationTest {
    private Activity activity;
    private BelsatroSurveyView survey;

    /**
     * Each test gets a fresh activity and survey view, so no fields or answers carry over between
     * tests.
     */
    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        survey = new BelsatroSurveyView(activity, null);
    }

    /** Builds the field's input as the survey does (field row layout, InputHolder) inside the form. */
    private SurveyInputView field(String id, String input) {
        // The row is inflated with attachToRoot false and then added explicitly. It takes the
        // container's layout params but is added only once.
        View row = LayoutInflater.from(activity).inflate(R.layout.field_view_input, survey.container, false);
        survey.container.addView(row);
        // id and input are spliced into the JSON as raw text. input must be a JSON object literal,
        // and id must need no escaping.
        ArticleFieldData data = BelsatroRealm.getGsonParser().fromJson(
                JsonParser.parseString("{\"id\":\"" + id + "\",\"type\":\"input\",\"input\":" + input + "}"), ArticleFieldData.class);
        InputHolder holder = new InputHolder(row, "s1");
        holder.bindData(data);
        return holder.inputView;
    }

    /**
     * Returns the text input's error as a string, or null when no error is set. The cast fails for
     * an input that is not a SurveyTextInput.
     */
    private static String text(SurveyInputView view) {
        return ((SurveyTextInput) view.fieldConfig).input.getError() == null ? null : ((SurveyTextInput) view.fieldConfig).input.getError().toString();
    }

    /**
     * All four fields are required and all four fail. Whitespace-only text counts as empty, the
     * address has no valid form, the toggle is unchecked, and nothing is picked in the choice. So
     * requiredCount is 4 and no answers are kept.
     */
    @Test
    public void invalidFieldsShowTheirMessageAndStayOutOfTheAnswers() {
        SurveyInputView comment = field("text", "{\"type\":\"text\",\"is_required\":true}");
        SurveyInputView email = field("email", "{\"type\":\"email\",\"is_required\":true}");
        SurveyInputView toggle = field("toggle", "{\"type\":\"toggle\",\"is_required\":true,\"hint\":\"Agree\"}");
        SurveyInputView choice = field("choice", "{\"type\":\"multiple_choice\",\"is_required\":true,\"hint\":\"Pick\",\"values\":[{\"id\":\"v1\",\"value\":\"A\"}]}");
        ((SurveyTextInput) comment.fieldConfig).input.setText("   ");
        ((SurveyTextInput) email.fieldConfig).input.setText("not an address");

        survey.validateChildren(survey.container);

        assertTrue(survey.answers.isEmpty());
        assertEquals(4, survey.requiredCount);
        assertEquals("Field cannot be empty", text(comment));
        assertEquals("Enter a valid email address", text(email));
        assertEquals("Field must be checked", ((TextView) ((ChoiceSurveyInput) toggle.fieldConfig).label).getError().toString());
        assertEquals("Atleast X amount of elements need to be picked", ((TextView) ((ChoiceSurveyInput) choice.fieldConfig).label).getError().toString());
    }

    /**
     * A regex failure shows the field's regex_error_text rather than a generic message. An empty
     * required birthday uses "This field cannot be empty", unlike the text field's "Field cannot
     * be empty".
     */
    @Test
    public void anInvalidRequiredTextFieldKeepsItsErrorAndGivesNoAnswer() {
        SurveyInputView code = field("code", "{\"type\":\"text\",\"is_required\":true,\"regex\":\"[0-9]{4}\",\"regex_error_text\":\"Four digits\"}");
        SurveyInputView birthday = field("birthday", "{\"type\":\"birthday\",\"is_required\":true}");
        ((SurveyTextInput) code.fieldConfig).input.setText("12a4");

        survey.validateChildren(survey.container);

        assertTrue(survey.answers.isEmpty());
        assertEquals("Four digits", text(code));
        assertEquals("This field cannot be empty", text(birthday));
    }

    /**
     * There are five fields, and only text and toggle are required, so requiredCount is 2. All
     * five still give answers, including the optional empty birthday.
     */
    @Test
    public void validFieldsGiveTheirAnswersAndClearTheToggleError() {
        SurveyInputView comment = field("text", "{\"type\":\"text\",\"is_required\":true}");
        SurveyInputView email = field("email", "{\"type\":\"email\",\"is_required\":false}");
        SurveyInputView toggle = field("toggle", "{\"type\":\"toggle\",\"is_required\":true,\"hint\":\"Agree\"}");
        SurveyInputView choice = field("choice", "{\"type\":\"multiple_choice\",\"max\":1,\"values\":[{\"id\":\"v1\",\"value\":\"A\"},{\"id\":\"v2\",\"value\":\"B\"}]}");
        SurveyInputView birthday = field("birthday", "{\"type\":\"birthday\"}");
        ((SurveyTextInput) comment.fieldConfig).input.setText("Fine");
        ((SurveyTextInput) email.fieldConfig).input.setText("me@example.com");
        ((TextView) ((ChoiceSurveyInput) toggle.fieldConfig).label).setError("old");
        ((CompoundButton) ((ChoiceSurveyInput) toggle.fieldConfig).input).setChecked(true);
        // The multiple-choice input is a SelectableAdapter keyed by each item's key.
        SelectableAdapter<?> choices = (SelectableAdapter<?>) ((ChoiceSurveyInput) choice.fieldConfig).input;
        choices.setSelected(choices.getItem(0).key, true);
        // A limit of one: the next choice replaces the first.
        choices.setSelected(choices.getItem(1).key, true);

        // Validation also clears the stale "old" error on the toggle's label now that it is
        // checked.
        survey.validateChildren(survey.container);

        assertEquals(5, survey.answers.size());
        assertEquals(2, survey.requiredCount);
        assertEquals("Fine", survey.answers.get("text").getValueString());
        assertTrue(survey.answers.get("toggle").isValueBoolean());
        // With max 1, selecting v2 after v1 leaves only v2.
        assertEquals("[v2]", survey.answers.get("choice").getValues().toString());
        assertNull(((TextView) ((ChoiceSurveyInput) toggle.fieldConfig).label).getError());
        // A birthday input is a text input that opens a date picker instead of taking typing.
        assertFalse(((SurveyTextInput) birthday.fieldConfig).input.isFocusable());
    }

    /**
     * An input with no type leaves fieldConfig null. Even though that field is marked required,
     * validateChildren still passes it and collects the typed field's answer.
     */
    @Test
    public void anInputWithoutATypeBuildsNoField() {
        SurveyInputView untyped = field("untyped", "{\"hint\":\"Comments\",\"is_required\":true}");
        SurveyInputView comment = field("text", "{\"type\":\"text\"}");
        ((SurveyTextInput) comment.fieldConfig).input.setText("Fine");

        survey.validateChildren(survey.container);

        assertNull(untyped.fieldConfig);
        assertEquals("Fine", survey.answers.get("text").getValueString());
    }

    /**
     * Two inputs are built from the same JSON. The answer built from the first input's spinner
     * position 1 moves the second input's spinner to position 1 when restored. This shows that the
     * answer maps back to the position of its choice.
     */
    @Test
    public void aDropdownAnswerIsRestoredToItsChoice() {
        String input = "{\"type\":\"dropdown_list\",\"values\":[{\"id\":\"v1\",\"value\":\"A\"},{\"id\":\"v2\",\"value\":\"B\"}]}";
        ChoiceSurveyInput first = (ChoiceSurveyInput) field("pick", input).fieldConfig;
        ((Spinner) first.input).setSelection(1);
        ChoiceSurveyInput second = (ChoiceSurveyInput) field("pick", input).fieldConfig;

        second.restoreAnswer(first.buildAnswer());

        assertEquals(1, ((Spinner) second.input).getSelectedItemPosition());
    }
}
