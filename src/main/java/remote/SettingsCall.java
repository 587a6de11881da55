package remote;

import http.RequestFactory;

/** The request for the crash reporter's settings at url. */
public final class SettingsCall {
    public final RequestFactory factory;
    public final String url;

    public SettingsCall(RequestFactory factory, String url) {
        this.factory = factory;
        // Stored as given; no request is made at construction.
        this.url = url;
    }
}
