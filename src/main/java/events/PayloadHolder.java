package events;

import event.Encoding;

/** An event payload and its encoding. */
public final class PayloadHolder {
    public final Encoding encoding;
    public final byte[] bytes;

    public PayloadHolder(Encoding encoding, byte[] bytes) {
        // Only encoding is checked, so bytes may be null.
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
