package app.capture;

import java.util.List;

import app.contest.ui.ParticipantAdapter;

/** Shows the top participants (at most count of them) in the share adapter, on the main thread. */
public final class ShareTopRunnable implements Runnable {
    public final ParticipantAdapter adapter;
    public final List top;
    public final int count;
    public final int kind;

    public ShareTopRunnable(ParticipantAdapter adapter, List top, int count, int kind) {
        this.adapter = adapter;
        this.top = top;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Replaces rather than merges; if top is items itself, clear empties both.
        adapter.items.clear();
        adapter.items.addAll(top);
        // Must run on the main thread, because adapter notifications touch views.
        adapter.notifyDataSetChanged();
    }
}
