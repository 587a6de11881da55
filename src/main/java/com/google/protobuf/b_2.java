package com.google.protobuf;

/** A message whose encoded size a schema can give. */
public abstract class b_2 {
    /** The encoded size of this message, written as its length prefix. */
    public abstract int i(e0_2 schema);
}
