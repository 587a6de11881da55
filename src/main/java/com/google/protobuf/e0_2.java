package com.google.protobuf;

import app.archive.MultiTypeWrapper;

import java.io.IOException;

/** Writes the fields of one message type through a field writer. */
public interface e0_2 {
    void h(Object message, MultiTypeWrapper writer) throws IOException;
}
