package database;

import connection.AppCheckProvider;

/** A connection's app check state: its log and its connection. */
public final class AppCheckState {
    public final AppCheckProvider.Log logger;
    public final AppCheckProvider provider;

    public AppCheckState(AppCheckProvider.Log logger, AppCheckProvider provider) {
        this.logger = logger;
        this.provider = provider;
    }
}
