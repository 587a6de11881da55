package textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/** Password field with a show/hide toggle; refresh marks the toggle as the masking now is. */
public class ContentListener {
    public EditText textView;
    public View toggle;

    public void refresh() {
        if (this.toggle != null && this.textView != null) {
            // Activated means the password shows. Any method other than
            // PasswordTransformationMethod, including none, counts as shown.
            this.toggle.setActivated(!(this.textView.getTransformationMethod() instanceof PasswordTransformationMethod));
        }
    }
}
