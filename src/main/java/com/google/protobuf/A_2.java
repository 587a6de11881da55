package com.google.protobuf;

import java.nio.charset.Charset;

/** Shared protobuf constants. */
public final class A_2 {
    /** The charset of every string field. */
    public static final Charset a = Internal.UTF_8;
}
