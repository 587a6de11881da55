package config;

/** A namespace's config listeners, its fetcher and the executor its results are delivered on. */
public class ConfigUpdates {
    /**
     * Typed Object, so each field must be cast to its real type when read.
     */
    public Object listeners;
    public Object fetcher;
    public Object executor;
}
