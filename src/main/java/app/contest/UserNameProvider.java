package app.contest;

import core.SdkCore;

/**
 * Returns the stored full name of the user, or "user" if none is stored.
 */
public final class UserNameProvider implements TextProvider {

    @Override
    public String get() {

        String string = SdkCore.instance.preferences.modifiedKeyString("belsatro_user_full_name", null);
        if(string == null) {
            string = "user"; // fallback
        }

        return string;
    }

}
