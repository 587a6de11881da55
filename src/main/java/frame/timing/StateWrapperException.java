/*
 * Wraps an IllegalStateException with the MediaCodecInfo of the codec involved as an ExoPlayer
 * MediaCodecDecoderException, passing both to the parent constructor.
 */
package frame.timing;

import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

public final class StateWrapperException extends MediaCodecDecoderException {
    public StateWrapperException(IllegalStateException illegalStateException, MediaCodecInfo mediaInfo) {
        super(illegalStateException, mediaInfo);
    }
}
