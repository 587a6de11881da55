package app.ui.util;

import com.belsatro.sdk.R;

/**
 * Lists gender choices, each pairing a display string resource with a lowercase key; the
 * unselected state uses key "none".
 */
public enum Gender {
    NO_GENDER_SELECTED(R.string.none, "none"),
    FEMALE(R.string.female, "female"),
    MALE(R.string.male,"male"),
    OTHER(R.string.other,"other");

    public final int stringRes;
    public final String key;

    Gender(int stringRes, String key) {
        this.stringRes = stringRes;
        this.key = key;
    }
}
