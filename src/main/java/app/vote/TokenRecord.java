package app.vote;

/** Identifies the token a subscriber asked for. */
public class TokenRecord {
    public final String name;

    public TokenRecord(String name) {
        // The record holds only this name, fixed once built.
        this.name = name;
    }
}
