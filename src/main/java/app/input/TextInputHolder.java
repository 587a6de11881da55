package app.input;

import android.view.View;
import android.widget.EditText;

import app.ui.util.ResultCallback;
import app.ui2.ClickDispatcher;

/**
 * A text field with a send button: a click on the button hands the field's text to callback.
 */
public final class TextInputHolder {
    public final EditText input;
    public ResultCallback callback;

    public TextInputHolder(EditText input, View sendButton) {
        this.input = input;
        // The dispatcher gets this holder, so callback can still be set after construction, before
        // the click.
        sendButton.setOnClickListener(new ClickDispatcher(this, 22));
    }
}
