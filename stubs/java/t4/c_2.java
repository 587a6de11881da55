package t4;

import org.json.JSONArray;

/** Stand-in for the Facebook SDK's event deactivation filter: c the settings it reads, b on once it has settings. */
public final class c_2 {
    public static final c_2 a = new c_2();
    public static volatile JSONArray c;
    public static volatile boolean b;

    private c_2() {
    }
}
