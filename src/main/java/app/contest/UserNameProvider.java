/*
 * Reads the user's full name from SDK preferences and returns "user" when no value is stored.
 */
package app.contest;

import belsatro.sdk.core.BelsatroSdk;

public final class UserNameProvider implements TextProvider {

    @Override
    public String get() {

        String string = BelsatroSdk.instance.preferences.getString("belsatro_user_full_name", null);
        if(string == null) {
            string = "user"; // fallback
        }

        return string;
    }

}
