package tags;

import com.google.android.exoplayer2.metadata.Metadata;

/** The metadata decoded from an ID3 tag. */
public final class TagData {
    /**
     * Set once by the constructor; it is null if null was passed.
     */
    public final Metadata metadata;

    public TagData(Metadata metadata) {
        this.metadata = metadata;
    }
}
