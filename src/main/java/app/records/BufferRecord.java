package app.records;

/** Data collected for one stream id. */
public class BufferRecord {
    /**
     * Set once; a record never moves to another stream.
     */
    public final int streamId;

    public BufferRecord(int streamId) {
        this.streamId = streamId;
    }
}
