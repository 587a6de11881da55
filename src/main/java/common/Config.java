package common;

/** Identifies a piece of work by its id. */
public final class Config {
    public final String id;

    /**
     * The id is stored unchecked, so null or empty ids get through.
     */
    public Config(String id) {
        this.id = id;
    }
}
