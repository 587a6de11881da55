package app.archive;

import app.profile.ResultKey;

/** Collects key/value results. */
public interface MetadataProvider {
    /**
     * Adds the value under key; what extra means and what comes back is up to the implementation.
     */
    Object addToResultMap(ResultKey key, Object value, Object extra);
}
