package com.google.protobuf;

/** An immutable run of bytes written as one length-delimited field. */
public final class h_2 {
    public final ByteString a;

    /**
     * ByteString cannot change, so holding the reference needs no copy.
     */
    public h_2(ByteString bytes) {
        this.a = bytes;
    }
}
