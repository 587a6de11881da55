package json;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

/** Writes objects as JSON to a writer, with Gson. */
public final class JsonEncoder {
    private static final Gson GSON = new Gson();

    public final Writer out;
    private final JsonWriter writer;

    public JsonEncoder(Writer out, String indent, String newline, String colon, boolean htmlSafe) {
        this.out = out;
        this.writer = new JsonWriter(out);
        // Only whether colon ends with a space matters: ": " puts a space after separators, ":"
        // puts none.
        writer.setFormattingStyle(FormattingStyle.COMPACT.withIndent(indent).withNewline(newline)
                .withSpaceAfterSeparators(colon.endsWith(" ")));
        writer.setHtmlSafe(htmlSafe);
    }

    public void write(Object obj) throws IOException {
        // A null object is written with Object.class as its type, so Gson writes JSON null instead
        // of failing on getClass().
        GSON.toJson(obj, obj == null ? Object.class : obj.getClass(), writer);
    }

    public void finish() throws IOException {
        // Flushes but does not close out.
        writer.flush();
    }
}
