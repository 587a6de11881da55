package json;

/** How JSON is written: indent, line break, name separator and HTML escaping. */
public final class WriterOptions {
    public final String indent;
    public final String newline;
    /**
     * Given to JsonEncoder, only a trailing space in colon has an effect.
     */
    public final String colon;
    public final boolean htmlSafe;

    public WriterOptions(String indent, String newline, String colon, boolean htmlSafe) {
        this.indent = indent;
        this.newline = newline;
        this.colon = colon;
        this.htmlSafe = htmlSafe;
    }
}
