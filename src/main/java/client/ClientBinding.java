package client;

import bindings.TargetBinding;

/** Binding of a target to its request context. */
public class ClientBinding implements TargetBinding {
    /**
     * Public and mutable; null until assigned.
     */
    public RequestContextImpl context;
}
