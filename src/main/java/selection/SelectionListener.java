package selection;

import app.contest.ordering.PositionFilter;
import app.convo.ChannelListFragment;

/**
 * Hears selection changes of the channel list (mode 1): a checked channel goes to the fragment's
 * listener.
 */
public final class SelectionListener implements PositionFilter {
    public final ChannelListFragment fragment;
    public final int mode;

    public SelectionListener(ChannelListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public boolean accept(long positionId, boolean checked) {
        // Unchecked changes are ignored, and so are changes while no listener is set.
        if (checked && fragment.listener != null) {
            // The position id maps to a key, and the key maps to the value that is sent.
            Object key = fragment.adapter.idToKey.get(positionId);
            fragment.listener.onResult(fragment.adapter.values.get(key));
        }
        // Always true, so every change is let through.
        return true;
    }
}
