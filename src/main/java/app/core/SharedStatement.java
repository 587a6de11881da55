package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** kind 2: deletes the tags of one work spec (its id is bound at 1). */
public final class SharedStatement extends SharedSQLiteStatement {
    public final Object owner;
    public final int kind;

    public SharedStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Room reuses one compiled statement. Callers bind the id at index 1 before each run.
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
