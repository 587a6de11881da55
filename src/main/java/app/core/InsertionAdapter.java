package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

/** kind 6: inserts the tags of a work spec, keeping a row that is already there. */
public final class InsertionAdapter extends EntityInsertionAdapter<WorkTag> {
    public final Object owner;
    public final int kind;

    public InsertionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // OR IGNORE skips a row that clashes on a unique or primary key, so a repeated tag is not
        // an error.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, WorkTag entity) {
        // Indexes are 1-based and follow the column order: tag first, then work_spec_id.
        statement.bindString(1, entity.getTag());
        statement.bindString(2, entity.getWorkSpecId());
    }
}
