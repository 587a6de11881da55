package start;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The contest jobs' start tests: StartHost with a look-up of the views a contest screen shows. */
public abstract class ContestStart extends StartHost {
    /** The visible views of a class under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** The stand-in's stored vote count of a participant. */
    public static long storedVotes(String participantKey) {
        return backend.table("participants").getAsJsonObject(participantKey).get("vote_count").getAsLong();
    }
}
