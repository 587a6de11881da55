package app.model;

import app.core.StateHolder;

import java.util.ArrayList;

public interface ItemListener {

    /**
     * Called with a single value for the given holder.
     */
    void onEvent(StateHolder holder, Object value);

    /**
     * Delivers a batch of results for one key and index.
     */
    void onBatch(NodeKey key, int index, ArrayList results, NodeKey current);

}
