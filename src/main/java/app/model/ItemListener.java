/*
 * Receives a single value with its state holder, or a batch of key-path results at an index.
 */
package app.model;

import app.core.StateHolder;

import com.airbnb.lottie.model.KeyPath;
import java.util.ArrayList;

public interface ItemListener {

    void onEvent(StateHolder holder, Object value);

    void onBatch(KeyPath key, int index, ArrayList results, KeyPath current);

}
