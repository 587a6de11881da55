package start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Finding the views a content screen shows, for the tests through the start. */
final class ContentViews {
    private ContentViews() {
    }

    /** The shown views of a type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A view that is not VISIBLE hides its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // The parent is added before its children, which gives depth-first layout order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** The shown text view with this text, or null. */
    static TextView withText(View root, String text) {
        // contentEquals matches any CharSequence, including spanned text that String.equals would
        // reject.
        for (TextView view : all(root, TextView.class)) if (text.contentEquals(view.getText())) return view;
        return null;
    }

    /** Scrolls the list to its item at position and lays it out; returns the item's view. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StartHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3_000);
        // If the row is not laid out within three seconds, the holder is null and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
