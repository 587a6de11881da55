package app.input;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener of a field's clear button: empties the field and puts the focus back in it.
 */
public final class ClearTextListener implements View.OnClickListener {
    public final View button;
    public final EditText field;

    public ClearTextListener(View button, EditText field) {
        this.button = button;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // Null empties the field just as an empty string does. Focus goes back to the field for
        // retyping.
        field.setText(null);
        field.requestFocus();
    }
}
