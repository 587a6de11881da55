package textfield;

import android.view.View;
import android.widget.EditText;

/** Text field with a clear button; refresh updates the button after the text changes. */
public class ClearableField {
    public EditText editText;
    public View clearButton;

    public void refresh() {
        // Does nothing until both views are set.
        if (this.clearButton != null && this.editText != null) {
            // GONE rather than hidden, so the empty field's button takes no space.
            this.clearButton.setVisibility(this.editText.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
