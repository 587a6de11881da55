/*
 * Validates TextInputLayout input by one of three rules chosen by kind: email pattern match,
 * always valid, or non-empty. The kind constructor loads error and hint strings from resources
 * except for the always-valid kind; the message constructor fixes kind 2 and uses the given error
 * text.
 */
package app.form.validate;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

import validation.InputValidator;

public final class EmailOrNonEmptyValidator extends InputValidator
{
    @Override
    public final boolean isValid(final CharSequence param)
    {
        switch(kind)
        {
            case 0:
                return Patterns.EMAIL_ADDRESS.matcher(param).matches();
            case 1:
                return true;
            default:
                return !TextUtils.isEmpty(param);
        }
    }

    public final int kind;
    public EmailOrNonEmptyValidator(final TextInputLayout layout, final int kind)
    {
        super(layout);
        this.kind = kind;
        if(kind != 1) {
            this.errorMessage = layout.getResources().getString(2131952076);
            this.hint = ((TextInputLayout)this.inputLayout).getResources().getString(2131952078);
        }
    }

    public EmailOrNonEmptyValidator(final TextInputLayout layout, final String message)
    {
        super(layout);
        // Kind 2 selects the non-empty rule, which rejects both null and empty text; this
        // constructor sets no hint.
        this.kind = 2;
        this.errorMessage = message;
    }
}
