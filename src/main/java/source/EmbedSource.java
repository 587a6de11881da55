package source;

/** What a web embed view last loaded: raw embed code or a page url (at most one is set). */
public final class EmbedSource {

    /**
     * Fixed at construction, while embedCode and url can change later.
     */
    public final int kind;
    public String embedCode;
    public String url;

    public EmbedSource(int kind) {
        this.kind = kind;
    }
}
