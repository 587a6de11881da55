package database;

import config.Key;
import config.Value;

import java.util.Set;

/** A container of values by key. */
public interface ValueProvider {
    Set collectKeys();

    Object resolveValue(Key key, Value fallback);

    Value lookupBinding(Key key);

    Set getSetFor(Key key);

    boolean hasValue(Key key);

    Object setValue(Key key, Object value);

    Object getValueFor(Key key);
}
