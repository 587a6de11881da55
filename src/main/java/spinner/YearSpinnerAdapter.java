package spinner;

import android.content.Context;

import java.util.Calendar;

/** Spinner adapter of birth years; the profile lists the hundred years up to BASE_YEAR. */
public final class YearSpinnerAdapter extends StyledSpinnerAdapter<Integer> {
    /** The current year. */
    public static final int BASE_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    public YearSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLabel(Integer item) {
        // Plain digits without grouping separators; a null item gives "null".
        return String.valueOf(item);
    }
}
