/*
 * Fills a birthday text field from a date picker: the chosen day is stored as the owner's
 * selectedDate and shown in the owner's input, formatted for display.
 */
package survey.input;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;

public final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
    public final SurveyTextInput owner;
    public BirthdayDateListener(final SurveyTextInput owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        owner.selectedDate = Calendar.getInstance();
        // DatePicker reports a zero-based month, the same as Calendar.set expects, so it passes
        // straight through; the time of day stays at the moment the Calendar was created.
        owner.selectedDate.set(year, month, dayOfMonth);

        if(owner.selectedDate != null){
            owner.input.setText(BelsatroUtil.time().formatUiBirthday(owner.selectedDate.getTime()));
        }
    }
}
