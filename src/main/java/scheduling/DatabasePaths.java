package scheduling;

import androidx.work.Logger;

/**
 * File name suffixes of the work database's auxiliary files.
 */
public abstract class DatabasePaths {

    static {
        Logger.tagWithPrefix("WrkDbPathHelper");
    }

    /**
     * Each suffix is appended to the database file name, e.g. name + "-wal".
     */
    public static final String[] SUFFIXES = {"-journal", "-shm", "-wal"};
}
