package common;

/**
 * One named value in NamedBlock's linked list of toString entries.
 */
public final class Node {
    public Object name;
    public Object value;
    /**
     * Typed Object, so the next node must be cast back to Node.
     */
    public Object next;
}
