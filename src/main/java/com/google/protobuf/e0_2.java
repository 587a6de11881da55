package com.google.protobuf;

import app.archive.MultiTypeWrapper;

/** Writes the fields of one message type through a field writer. */
public interface e0_2 {
    /**
     * Write failures surface as k_2, the IOException subtype of the field writers.
     */
    void h(Object message, MultiTypeWrapper writer) throws k_2;
}
