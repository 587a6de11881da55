package app.ui.attrs;

import android.content.Context;

import app.core.DispatchAdapter;

/** A panel manager: its host context, the fragment it belongs to, and its lifecycle dispatcher. */
public class ContentPanel {
    public final Host host;
    public final ErrorFragment fragment;
    /**
     * Created before the constructor body runs, so host and fragment are still null at that point.
     */
    public final DispatchAdapter dispatcher = new DispatchAdapter(this);

    public ContentPanel(Context context, ErrorFragment fragment) {
        // Each panel wraps its context in a Host of its own.
        this.host = new Host(context);
        this.fragment = fragment;
    }

    /** The context the panels are shown in. */
    public static final class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }
    }
}
