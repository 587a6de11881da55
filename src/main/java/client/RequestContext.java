package client;

/** Context a request runs in. */
public interface RequestContext {
}
