package A4;

import org.json.JSONArray;

/** Stand-in for the Facebook SDK's FetchedAppSettings: n the suggested events setting, o the event names to watch. */
public final class x_2 {
    public final JSONArray n;
    public final JSONArray o;

    public x_2(JSONArray suggestedEvents, JSONArray eventNames) {
        this.n = suggestedEvents;
        this.o = eventNames;
    }
}
