package start;

import android.view.View;

import java.util.List;

/** The contest jobs' start tests: StartHost with a look-up of the views a contest screen shows. */
public abstract class ContestStart extends StartHost {
    /** The visible views of a class under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        return ContentViews.all(root, type);
    }

    /** The first fragment of a class in the activity, nested ones included, or null. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        // A match at this level wins before any children are searched.
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            // Only added fragments are searched, because an unattached fragment's child manager
            // throws IllegalStateException.
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The stand-in's stored vote count of a participant. */
    public static long storedVotes(String participantKey) {
        // An unknown participant gives a null object and a NullPointerException.
        return backend.table("participants").getAsJsonObject(participantKey).get("vote_count").getAsLong();
    }
}
