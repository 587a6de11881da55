package watcher;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import belsatro.sdk.core.BelsatroSdk;
import com.belsatro.sdk.R;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import survey.input.SurveyTextInput;

/**
 * Text watcher; kind 3: a survey text field checks its regex as the user types, showing the
 * field's regex error text while the text does not match and clearing it once it does; kind 4: a
 * profile input tints its icon.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public TextChangeWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Only afterTextChanged acts; these two stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kinds other than 3 and 4 do nothing.
        if (kind == 3) {
            // A kind 3 target that is not a SurveyTextInput throws here.
            SurveyTextInput field = (SurveyTextInput) target;
            // Empty text or no regex never shows the error, so an untouched field stays clean;
            // only non-matching typed text sets it.
            if (field.regex != null && !TextUtils.isEmpty(s) && !BelsatroUtil.text().isRegexValid(field.regex, s.toString())) {
                field.input.setError(field.regexErrorText);
            } else {
                field.input.setError(null);
            }
        } else if (kind == 4) {
            // kind 4: an input's icon takes the primary text color while the input holds text and
            // the secondary one while it is empty.
            int color = BelsatroSdk.getContext().getResources().getColor(TextUtils.isEmpty(s) ? R.color.ColorSecondaryText : R.color.ColorPrimaryText);
            ((ImageView) target).setImageTintList(ColorStateList.valueOf(color));
        }
    }
}
