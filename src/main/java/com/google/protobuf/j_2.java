/*
 * Adapts the protobuf library's CodedOutputStream so that its writers throw k_2 instead of
 * IOException. Each method forwards one tag or value write to the stream held in a and wraps any
 * IOException into a k_2. Only flush lets IOException through unchanged. The stream buffers, so
 * bytes reach the OutputStream only once flush is called.
 */
package com.google.protobuf;

import app.archive.MultiTypeWrapper;

import java.io.IOException;
import java.io.OutputStream;

/** A protobuf output: tags and values encoded by the library's CodedOutputStream. */
public final class j_2 {
    public final CodedOutputStream a;
    /** The field writer bound to this output (set by the writer's constructor, MultiTypeWrapper(j_2)). */
    public MultiTypeWrapper c;

    public j_2(OutputStream out) {
        this.a = CodedOutputStream.newInstance(out);
    }

    /**
     * H writes only the tag, which is the field number plus the wire type. The caller must then
     * write the value itself with I, F, y or A.
     */
    public final void H(int field, int wireType) throws k_2 {
        try { a.writeTag(field, wireType); } catch (IOException e) { throw new k_2(e); }
    }

    public final void I(int value) throws k_2 {
        try { a.writeUInt32NoTag(value); } catch (IOException e) { throw new k_2(e); }
    }

    public final void F(int value) throws k_2 {
        try { a.writeInt32NoTag(value); } catch (IOException e) { throw new k_2(e); }
    }

    /**
     * J, B and D write the tag and the value in one call, so no H may precede them.
     */
    public final void J(int field, long value) throws k_2 {
        try { a.writeUInt64(field, value); } catch (IOException e) { throw new k_2(e); }
    }

    public final void B(int field, int value) throws k_2 {
        try { a.writeFixed32(field, value); } catch (IOException e) { throw new k_2(e); }
    }

    public final void D(int field, long value) throws k_2 {
        try { a.writeFixed64(field, value); } catch (IOException e) { throw new k_2(e); }
    }

    public final void y(byte value) throws k_2 {
        try { a.write(value); } catch (IOException e) { throw new k_2(e); }
    }

    /**
     * The bytes are written length-prefixed, with no tag.
     */
    public final void A(h_2 bytes) throws k_2 {
        try { a.writeBytesNoTag(bytes.a); } catch (IOException e) { throw new k_2(e); }
    }

    public final void flush() throws IOException {
        a.flush();
    }
}
