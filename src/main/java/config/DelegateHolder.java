package config;

/** Holds a delegate. */
public interface DelegateHolder {
    /**
     * Delegate declares no methods, so callers cast the result to use it.
     */
    Delegate getDelegate();
}
