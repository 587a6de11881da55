package app.holders;

import inject.ValueProvider;

/** Holds a provider once it is set. */
public class ProviderHolder {
    /**
     * Stays null until a provider is assigned.
     */
    public ValueProvider provider;
}
