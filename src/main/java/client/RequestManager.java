package client;

import clientimpl.ResponseHandler;

/** Hands results to its response handler. */
public class RequestManager {
    /**
     * Public and mutable; null until assigned.
     */
    public ResponseHandler handler;
}
