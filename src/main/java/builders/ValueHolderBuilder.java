package builders;

/** Builder slot for a value before it is wrapped in a holder. */
public final class ValueHolderBuilder {
    public final int kind;
    public Object value;

    public ValueHolderBuilder(int kind) {
        this.kind = kind;
    }
}
