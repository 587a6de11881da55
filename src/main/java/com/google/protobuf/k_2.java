package com.google.protobuf;

import java.io.IOException;

/** Thrown by the field writers when the output cannot take the bytes written. */
public class k_2 extends IOException {
    /**
     * Keeps the original IOException as the cause, so callers can unwrap it.
     */
    public k_2(Throwable cause) {
        super(cause);
    }
}
