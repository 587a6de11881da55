package app.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets the app reads text with. */
public final class AppCharsets {
    /**
     * UTF-8 for all text read through this constant.
     */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private AppCharsets() {
    }
}
