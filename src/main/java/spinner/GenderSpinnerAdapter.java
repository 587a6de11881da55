package spinner;

import android.content.Context;

import app.ui.util.Gender;

/** Spinner adapter of the profile's gender choices, each shown by its string resource. */
public final class GenderSpinnerAdapter extends StyledSpinnerAdapter<Gender> {

    public GenderSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLabel(Gender item) {
        // Resolved from resources on every call, so labels follow the context's current locale.
        return getContext().getString(item.stringRes);
    }
}
