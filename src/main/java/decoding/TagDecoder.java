package decoding;

import app.dispatch.CallbackDispatcher;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

import tags.TagData;

/** Decodes a whole ID3 tag with ExoPlayer's ID3 decoder. */
public final class TagDecoder {
    public final CallbackDispatcher frameFilter;

    public TagDecoder(CallbackDispatcher frameFilter) {
        this.frameFilter = frameFilter;
    }

    /** The tag's metadata, or null when the data is not a tag the decoder reads. */
    public TagData decode(byte[] data, int size) {
        // A new decoder is made for each call, so nothing carries over from one tag to the next.
        Metadata metadata = new Id3Decoder().decode(data, size);
        // When the decoder returns null, the bytes are not a readable tag, and callers get null
        // rather than an empty TagData.
        return metadata == null ? null : new TagData(metadata);
    }
}
