package client;

/** Loader that delegates to its client. */
public class ScopedLoader {
    /**
     * Public and mutable; null until assigned.
     */
    public Object delegate;
}
