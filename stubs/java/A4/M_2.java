package A4;

import java.util.HashSet;

import org.json.JSONArray;

import l4.w_2;

/** Stand-in for the Facebook SDK's Utility: g turns a JSON array into a set of strings, N runs work off the caller's thread. */
public final class M_2 {
    private M_2() {
    }

    public static HashSet g(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public static void N(Runnable runnable) {
        w_2.c().execute(runnable);
    }
}
