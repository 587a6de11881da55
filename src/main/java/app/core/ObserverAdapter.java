package app.core;

import app.webview.Database;

/** Binds a {@link DispatchAdapter} to the database it writes to. */
public final class ObserverAdapter {
    public final DispatchAdapter owner;
    public final Database database;
    public final int kind;

    /**
     * Stores the three values as given. Nothing is checked or registered here.
     */
    public ObserverAdapter(DispatchAdapter owner, Database database, int kind) {
        this.owner = owner;
        this.database = database;
        this.kind = kind;
    }
}
