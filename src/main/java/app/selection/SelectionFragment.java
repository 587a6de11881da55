package app.selection;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

/** A screen that lists options; its adapter gives the rows and handles their clicks. */
public class SelectionFragment extends Fragment {
    public static final int ID = 0;
    /**
     * Not set by this class; it stays null until a caller assigns an adapter.
     */
    public SelectionAdapter adapter;

    /** Rows of the list and the click handling of each row. */
    public abstract static class SelectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    }
}
