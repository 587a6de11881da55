/*
 * Fills in the survey1 form through its views, then checks validation and submission against the
 * backend's survey_answers table. input finds each field by id with a depth-first walk of the view
 * tree. Each field is set the way a user would set it: by clicks, a date picker, a choice list,
 * and an image picker. The picker's result is delivered through the SDK executor under the request
 * id "q5".hashCode().
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.view.survey.SurveyInputView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import survey.input.ChoiceSurveyInput;
import survey.input.SurveyTextInput;

/**
 * J9: the survey link's form is filled in (toggle, text, birthday, choice, image); Send with a
 * required field empty shows its message and sends nothing; filled in, the answers reach the
 * stand-in; Cancel closes.
 */
public class SurveyTest extends StartHost {
    @Test
    public void fillInAndSend() {
        Activity screen = launch("belsatro://survey/survey1");
        View root = screen.getWindow().getDecorView();
        // Every later lookup assumes the form is fully built once the image field q5 can be found.
        assertTrue(idleUntil(() -> input(root, "q5") != null, 10_000));

        ((CompoundButton) ((ChoiceSurveyInput) input(root, "q1").fieldConfig).input).performClick();
        ((SurveyTextInput) input(root, "q3").fieldConfig).input.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months in DatePickerDialog are zero-based, so 4 is May.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView choices = input(root, "q4").findViewById(R.id.multiSelectInput);
        // The wait's result is ignored. Child 1 is the second of the three choices, which appears
        // in the answers as id v2.
        idleUntil(() -> choices.getChildCount() == 3, 2_000);
        choices.getChildAt(1).performClick();

        // The image button opens the picker; the picker hands back the key of an image it stored.
        input(root, "q5").findViewById(R.id.surveyImagePicker).performClick();
        // The picker is started with request id "q5".hashCode(), and the same number is used below
        // to dispatch its result. That shared number is what ties the key img1 back to field q5.
        assertEquals("q5".hashCode(), shadowOf(screen.getApplication()).getNextStartedActivity()
                .getBundleExtra("intent_popup_bundle").getInt("intent_select_image_request_id"));
        BelsatroImageData image = new BelsatroImageData();
        image.setKey("img1");
        // The image is saved to Realm synchronously, before its key is dispatched, so it already
        // exists when the field receives img1.
        BelsatroRealmHelper.transaction(realm -> { realm.copyToRealmOrUpdate(image); }).runTransactionSync();
        BelsatroSdk.instance.executor.dispatchMessage("q5".hashCode(), "img1");

        View send = root.findViewById(R.id.survey_submit_button);
        send.performClick();
        // This wait never succeeds. It only lets pending work run for one second.
        idleUntil(() -> false, 1_000);
        assertEquals("This field cannot be empty", ((SurveyTextInput) input(root, "q2").fieldConfig).input.getError().toString());
        // The first Send has q2 empty, so q2 shows its error and nothing is stored.
        assertEquals(0, backend.table("survey_answers").size());

        ((SurveyTextInput) input(root, "q2").fieldConfig).input.setText("Nice photos");
        send.performClick();
        assertTrue(idleUntil(() -> backend.table("survey_answers").size() == 1, 5_000));
        JsonObject stored = backend.table("survey_answers").entrySet().iterator().next().getValue().getAsJsonObject();
        String answers = stored.get("answer").toString();
        // Each fragment is matched as text against the serialized answer. The last fragment checks
        // only that q3 got a number value, not which number.
        for (String part : new String[] {"\"value_boolean\":true", "\"value_string\":\"Nice photos\"", "\"value_ids\":[\"v2\"]", "\"images\":[\"img1\"]", "\"field_id\":\"q3\",\"value_number\""}) {
            assertTrue(answers, answers.contains(part));
        }

        root.findViewById(R.id.cancel_button).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The walk returns the first matching SurveyInputView in depth-first order, or null when the
     * field is not in the tree.
     */
    private static SurveyInputView input(View view, String fieldId) {
        if (view instanceof SurveyInputView && fieldId.equals(((SurveyInputView) view).getFieldID())) return (SurveyInputView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            SurveyInputView found = input(((ViewGroup) view).getChildAt(i), fieldId);
            if (found != null) return found;
        }
        return null;
    }
}
