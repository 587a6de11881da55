package app.content;

/** A piece of content text, built by the delegate's build(). */
public final class Content {
    public final String content;

    public Content(String content) {
        // Stored as given. Null is not rejected.
        this.content = content;
    }
}
