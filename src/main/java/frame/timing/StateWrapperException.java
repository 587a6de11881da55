package frame.timing;

import app.media.MediaException;
import app.media.MediaInfo;

/**
 * Wraps an IllegalStateException together with the media info it occurred with.
 */
public final class StateWrapperException extends MediaException {
    public StateWrapperException(IllegalStateException illegalStateException, MediaInfo mediaInfo) {
        super(illegalStateException, mediaInfo);
    }
}
