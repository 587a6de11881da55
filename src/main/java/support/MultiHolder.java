package support;

/** Four loosely typed slots filled in order by a multi-step read. */
public final class MultiHolder {
    public Object first;
    public Object second;
    public Object third;
    /**
     * Not set by the constructor; it stays null until the last step fills it.
     */
    public Object fourth;

    public MultiHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
