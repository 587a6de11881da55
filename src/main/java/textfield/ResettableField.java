package textfield;

import android.widget.EditText;

/** Text field that can be put back to empty. */
public class ResettableField {
    public EditText editText;

    public void reset() {
        if (this.editText != null) {
            // setText(null) leaves the field empty, the same as an empty string.
            this.editText.setText(null);
        }
    }
}
