package app.clients;

/** Where a client comes from; held by the delegate that serves it. */
public class ClientSource {
}
